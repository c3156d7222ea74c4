/*
 * Drives a title bar laid over a full-screen content container in portrait. On each layout pass it
 * records the horizontal bounds of the back, red-packet, collapse and expand views. It then
 * installs a touch listener on the title view that picks one of those actions from the x position
 * of each press alone. Collapsing hides the bar and grows the container to full height plus the
 * navigation bar; expanding restores a 45dp top offset. A second listener on an overlay view
 * reports each press to RedViewManager as the last touch time.
 */
package com.meta.xyx.mod.floatball.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import bridge.call.MetaCore;

import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.provider.router.HomeRouter;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DeviceUtil;

/**
 * 这个顾名思义就是处理Android 全局布局变动的
 */
public class OnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    /**
     * onGlobalLayout refreshes these bounds and the touch listener reads them. They stay 0 when no
     * back view was found, and then only a press at x 0 can match.
     */
    int llBackViewLeft;
    int llBackViewRight;
    int redPacketViewLeft;
    int redPacketViewRight;
    int ivUpOrDownRight;
    int ivUpOrDownLeft;
    int centerViewLeft;
    int centerViewRight;
    private View mInflatedView;
    private LinearLayout llBackView;
    //全局布局容器
    private FrameLayout contentView;
    private View             cengView;
    private ImageView        ivUpOrDown;
    //请抢红包视图
    private SmallRedpacketView redPacketView;
    //摇一摇内容视图
    private RelativeLayout   mRLUp;
    //摇一摇缩小图标
    private ImageView        ivDown;
    private int  mDisplayWidth;
    private int  mDisplayHeight;
    private RedViewManager mRedViewManager;
    //navigationBar的高度
    private int               navigationBarHeight     = 0;
    private Activity            mActivity;

    /**
     * Every view is looked up inside the passed root by tag or id, so views missing from that
     * layout leave their fields null. The display size is read once here and not updated later.
     */
    public OnGlobalLayoutListener(Activity activity,View contentView, RedViewManager redViewManager) {

        mInflatedView = contentView.findViewWithTag("233_isTitle");
        this.contentView = (FrameLayout) contentView.findViewWithTag("233_content_view");
        cengView = contentView.findViewWithTag("233_ceng_view");
        llBackView = (LinearLayout) contentView.findViewById(R.id.ll_backview);
        ivUpOrDown = (ImageView) contentView.findViewById(R.id.iv_up);
        redPacketView = (SmallRedpacketView) contentView.findViewWithTag("red_packet_view");
        mRLUp = (RelativeLayout) contentView.findViewById(R.id.rl_up);
        ivDown = (ImageView) contentView.findViewById(R.id.iv_down);
        mDisplayWidth = DeviceUtil.getDisplayWidth();
        mDisplayHeight = DeviceUtil.getDisplayHeight();
        mRedViewManager = redViewManager;
        this.mActivity = activity;
        if (DensityUtil.checkDeviceHasNavigationBar(mActivity)) {
            boolean hasNavbar = DensityUtil.vivoNavigationGestureEnabled(mActivity);
            if (!hasNavbar)
                navigationBarHeight = DensityUtil.getNavigationBarHeight(mActivity);
        }
    }
    @Override
    public void onGlobalLayout() {
        // Runs only in portrait as measured at construction time. The touch listener is replaced
        // on every layout pass, so only one is active at a time.
        if(mInflatedView != null && mDisplayWidth < mDisplayHeight) {
            if (llBackView != null) {
                llBackViewLeft = llBackView.getLeft();
                llBackViewRight = llBackView.getRight();
                redPacketViewLeft = redPacketView.getLeft();
                redPacketViewRight = redPacketView.getRight();
                ivUpOrDownRight = ivUpOrDown.getRight();
                ivUpOrDownLeft = ivUpOrDown.getLeft();
                centerViewLeft = ivDown.getLeft();
                centerViewRight = ivDown.getRight();
            }
            //过滤一下，保持控件的触摸事件先到达
            mInflatedView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    float touchX = motionEvent.getX();
                    // Only the initial press is handled. The branches are tried in order and the
                    // first range containing x wins, so overlapping bounds resolve toward the back
                    // action.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        //左边线
                        if (touchX >= llBackViewLeft && touchX <= llBackViewRight) {
                            //App返回按钮
                            if (mRLUp != null && mRLUp.getVisibility() == View.VISIBLE) {
                                Intent intent = HomeRouter.getHomeIntent(MetaCore.getContext());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The application context is not an activity, so NEW_TASK is
                                // needed to start the home screen from it.
                                MetaCore.getContext().startActivity(intent);
                            }
                        }
                        //红包
                        else if (touchX >= redPacketViewLeft && touchX <= redPacketViewRight) {
                            // Acts only while the title bar is shown; otherwise the press falls
                            // through with no effect.
                            if (mRLUp != null && mRLUp.getVisibility() == View.VISIBLE && mRedViewManager != null) {
                                mRedViewManager.closeAnithing();
                                mRedViewManager.stopTimer();
                                mRedViewManager.showMenu();
                            }
                        }
                        //缩小
                        else if (touchX >= ivUpOrDownLeft && touchX <= ivUpOrDownRight) {
                            //收缩
                            if (mRLUp != null && mRLUp.getVisibility() == View.VISIBLE) {
                                // Collapsed example: a 2000 px display and a 120 px navigation bar
                                // give 2120 px, with no top margin.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mDisplayHeight + navigationBarHeight);
                                layoutParams.topMargin = dp2px(0);
                                if (contentView != null) contentView.setLayoutParams(layoutParams);
                                mRLUp.setVisibility(View.GONE);
                                if (ivDown != null) ivDown.setVisibility(View.VISIBLE);
                            }
                        }
                        //展开标题栏
                        else if (touchX >= centerViewLeft && touchX <= centerViewRight) {
                            if (ivDown != null && ivDown.getVisibility() == View.VISIBLE) {
                                if (contentView != null) {
                                    // Expanded example at density 3: the title is 135 px. With a
                                    // 2000 px display and a 120 px navigation bar, the container
                                    // is 1985 px tall and starts 135 px down, just below the bar.
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mDisplayHeight + navigationBarHeight - getTitleHeight());
                                    layoutParams.topMargin = getTitleHeight();
                                    contentView.setLayoutParams(layoutParams);
                                }
                                if (mRLUp != null) {
                                    mRLUp.setVisibility(View.VISIBLE);
                                }
                                ivDown.setVisibility(View.GONE);
                            }
                        }
                    }
                    return false;
                }
            });
        }
        if (cengView != null) {
            cengView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Any press on this view counts as activity, and returning false leaves the
                    // event to other handlers.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mRedViewManager != null)
                            mRedViewManager.updateLastTouchTime();
                    }
                    return false;
                }
            });
        }
    }
    public int getTitleHeight() {
        int height = dp2px(45);
        return height;
    }
    protected int dp2px(float dip){
        int result;
        // Converts density-independent pixels with the activity's display metrics and truncates
        // toward zero, so 45dp at density 2.75 gives 123 px.
        result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mActivity.getResources().getDisplayMetrics());
        return result;
    }
}
