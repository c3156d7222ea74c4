/*
 * Base for a draggable float ball placed in a window through WindowManager. The owner supplies the
 * window manager and activity, the window layout params, and an edge rectangle that bounds the
 * params' x and y. onTouchEvent tracks raw screen coordinates and moves the ball by deltas clamped
 * to that rectangle. On release it either reports a tap to the TouchUpListener or snaps the ball
 * to a side. mLayoutParams and edgeRect are shared by every positioning method, so
 * setWindowManager, initLayoutParams and setEdgeRect need to run before touches arrive; failures
 * during positioning are caught and printed.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import bridge.call.MetaCore;

import com.meta.log.L;
import com.meta.xyx.provider.util.TouchClickHelper;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.NotchScreenTool;

import java.util.Arrays;

public abstract class BaseNewFloatBallView extends FrameLayout {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private int lastX, lastY;
    protected Activity mActivity;
    /**
     * Starts empty. While it is empty, getLastX and getLastY return their argument unchanged.
     */
    private Rect edgeRect = new Rect();
    protected int ballWidth = DisplayUtil.dip2px(50);
    protected int ballHeight = DisplayUtil.dip2px(120);
    private int edgeSpace = DisplayUtil.dip2px(5);
    private boolean isTouchMoving;
    private TouchClickHelper mTouchClickHelper;
    TouchUpListener mTouchListener;

    public BaseNewFloatBallView(Context context) {
        super(context);
    }

    public void setWindowManager(Activity context, WindowManager windowManager) {
        this.mWindowManager = windowManager;
        mActivity = context;
    }

    public void initLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    public void setEdgeRect(Rect edgeRect) {
        // Copies the coordinates into the existing rect, so later changes to the argument do not
        // affect this view and getEdgeRect keeps returning the same object.
        this.edgeRect.set(edgeRect);
    }

    /**
     * Left and top are floatViewWidth. Right is the available width minus floatViewRightX, and
     * bottom is the available height minus floatViewTopY minus floatViewWidth. For content
     * 1080x1920, width 60, right 150 and top 300, the result is (60, 60, 930, 1560).
     */
    public static Rect calculateRect(final Activity activity, int floatViewWidth, int floatViewRightX, int floatViewTopY) {
        Rect edgeRect1 = new Rect();
        View decorView = activity.getWindow().getDecorView();
        View contentView = null;
        if (decorView != null) {
            contentView = decorView.findViewById(android.R.id.content);
        }
        // Content sizes are used only once layout has given the view a nonzero width and height;
        // otherwise screen metrics are used instead.
        if (contentView != null && contentView.getWidth() > 0 && contentView.getHeight() > 0) {
            edgeRect1.set(floatViewWidth, floatViewWidth, contentView.getWidth() - floatViewRightX, contentView.getHeight() - floatViewTopY - floatViewWidth);
            L.d("anxin_fb", "getRect: ", "contentView", edgeRect1);
        } else {
            //如果content获取不到就根据屏幕实际宽高来定：屏幕的宽高需要兼容到刘海屏设备
            int widthPixels;
            int heightPixels;
            //android版本在4.2及以上才能通过realsize获取到屏幕实际宽高
            if (Build.VERSION.SDK_INT >= 17) {
                Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                defaultDisplay.getRealSize(point);
                widthPixels = point.x;
                heightPixels = point.y;
            } else {
                widthPixels = DisplayUtil.getScreenWidth(MetaCore.getContext());
                heightPixels = DisplayUtil.getScreenHeight(MetaCore.getContext());
            }
            //横屏时按刘海屏机型减去状态栏(vivo还减去导航栏)的高度
            if (widthPixels > heightPixels) {
                //如果是landscape,然后长度大于可见区域的长度
                if (widthPixels > DisplayUtil.getScreenWidth(MetaCore.getContext())) {
                    // Only a landscape real width larger than DisplayUtil's screen width is
                    // reduced. Every notch branch subtracts the status bar height, and the first
                    // one also subtracts the navigation bar height; for example, a real width of
                    // 2340 minus a 60 px status bar leaves 2280.
                    if (NotchScreenTool.INSTANCE.isNotch_VIVO(MetaCore.getContext())){
                        widthPixels = widthPixels - DisplayUtil.getStatusBarHeight(MetaCore.getContext())
                                - DensityUtil.getNavigationBarHeight(MetaCore.getContext());
                    }else if (NotchScreenTool.INSTANCE.isNotch_XIAOMI(MetaCore.getContext())){
                        widthPixels -= DisplayUtil.getStatusBarHeight(MetaCore.getContext());
                    }else if (NotchScreenTool.INSTANCE.isNotch_HUAWEI(MetaCore.getContext())){
                        L.d("anxin_fb", "huawei: ", Arrays.toString(NotchScreenTool.INSTANCE.getNotchSize_HUAWEI(MetaCore.getContext())));
                        widthPixels -= DisplayUtil.getStatusBarHeight(MetaCore.getContext());
                    }else if (NotchScreenTool.INSTANCE.isNotch_OPPO(MetaCore.getContext())){
                        L.d("anxin_fb", "oppo: ");
                        widthPixels -= DisplayUtil.getStatusBarHeight(MetaCore.getContext());

                    }else {
                        L.d("anxin_fb", "other: ");
                        widthPixels -= DisplayUtil.getStatusBarHeight(MetaCore.getContext());

                    }
                }


                // Both orientation branches build the rect with the same formula; only the width
                // adjustment above differs.
                edgeRect1.set(floatViewWidth, floatViewWidth, widthPixels - floatViewRightX,
                        heightPixels - floatViewTopY - floatViewWidth);
            } else {

                edgeRect1.set(floatViewWidth, floatViewWidth, widthPixels - floatViewRightX,
                        heightPixels - floatViewTopY - floatViewWidth);
            }

            L.d("anxin_fb", "getRect: ", "screen width", edgeRect1);
        }
        return edgeRect1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, so the deltas stay correct while the window
        // itself moves.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Created lazily and fed every event so that isClick can judge the whole gesture on
        // ACTION_UP.
        if (mTouchClickHelper == null) {
            mTouchClickHelper = new TouchClickHelper();
        }
        mTouchClickHelper.setTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                isTouchMoving = true;
                onTouchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                isTouchMoving = false;
                // A click opens the menu through the listener instead of snapping; a drag ends
                // with onTouchUp snapping the ball to a side.
                if (mTouchClickHelper.isClick()) {
                    mTouchListener.showFloatMenu();
                } else {
                    onTouchUp();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                isTouchMoving = false;
                break;
            // Delivered only when the window params ask for outside touches, and forwarded as
            // onTouchDown.
            case MotionEvent.ACTION_OUTSIDE:
                if (mTouchListener != null) {
                    mTouchListener.onTouchDown();
                }
                break;
            default:
                break;
        }
        // Consumes every event so the whole gesture stays with this view.
        return true;
    }

    private void onTouchDown(int x, int y) {
        lastX = x;
        lastY = y;
    }

    private void onTouchMove(int x, int y) {
        // The delta is taken from the previous event, e.g. raw x going from 500 to 520 moves the
        // window 20 px right. The last position is updated first so the next delta starts from
        // here.
        int dx = x - lastX;
        int dy = y - lastY;
        lastX = x;
        lastY = y;
        updateViewLocation(dx, dy);
    }

    public int getEdgeSpace() {
        return edgeSpace;
    }

    /**
     * Returns the window x once the params are set and the rect is non-empty; otherwise it returns
     * the argument.
     */
    public int getLastX(int lastX) {
        if (mLayoutParams != null && !edgeRect.isEmpty()) {
            lastX = mLayoutParams.x;
        }
        return lastX;
    }

    public int getLastY(int lastY) {
        if (mLayoutParams != null && !edgeRect.isEmpty()) {
            lastY = mLayoutParams.y;
        }
        return lastY;
    }

    public void onTouchUp() {
        // isReset true selects snapping at the midline.
        updateLocation(true);
    }

    protected void updateLocation(boolean isReset) {
        try {
            //初始位置(0,0)时放到默认的角上
            if (mLayoutParams.x == 0 && mLayoutParams.y == 0) {
                // NewFloatBallManager.isShowLeftTop selects the left edge, otherwise the right.
                // This branch ignores isReset.
                mLayoutParams.x = NewFloatBallManager.isShowLeftTop? edgeRect.left : edgeRect.right;
                mLayoutParams.y = edgeRect.top;
            } else {
                if (isReset) {
                    //按中线吸附到左边或右边
                    if (mLayoutParams.x >= edgeRect.centerX()) {
                        mLayoutParams.x = edgeRect.right;
                    } else {
                        mLayoutParams.x = edgeRect.left;
                    }
                } else {
                    // Without reset, any x past the left edge goes right; only an x at or below
                    // the left edge stays left.
                    if (mLayoutParams.x > edgeRect.left) {
                        mLayoutParams.x = edgeRect.right;
                    } else {
                        mLayoutParams.x = edgeRect.left;
                    }
                }
                //把y限制在边界内
                if (mLayoutParams.y > edgeRect.bottom) {
                    mLayoutParams.y = edgeRect.bottom;
                } else if (mLayoutParams.y < edgeRect.top) {
                    mLayoutParams.y = edgeRect.top;
                }
            }
            // A null mLayoutParams or mWindowManager, or a view not attached to the window
            // manager, throws in this block and is caught.
            mWindowManager.updateViewLayout(this, mLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateViewLocation(int dx, int dy) {
        try {
            // Clamped on every move, so the ball can never be dragged outside the rect, not even
            // for one frame.
            mLayoutParams.x += dx;
            mLayoutParams.y += dy;
            if (mLayoutParams.x <= edgeRect.left) {
                mLayoutParams.x = edgeRect.left;
            }
            if (mLayoutParams.x >= edgeRect.right) {
                mLayoutParams.x = edgeRect.right;
            }

            if (mLayoutParams.y <= edgeRect.top) {
                mLayoutParams.y = edgeRect.top;
            }

            if (mLayoutParams.y >= edgeRect.bottom) {
                mLayoutParams.y = edgeRect.bottom;
            }
            mWindowManager.updateViewLayout(this, mLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTouchUpListener(TouchUpListener touchUpListener) {
        this.mTouchListener = touchUpListener;
    }

    public Rect getEdgeRect() {
        // Returns the internal rect itself, so a caller that changes it also changes this view's
        // bounds.
        return edgeRect;
    }

    public boolean isTouchMoving() {
        return isTouchMoving;
    }

    public interface TouchUpListener {
        void showFloatMenu();

        void onTouchDown();
    }
}
