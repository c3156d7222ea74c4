/*
 * Makes a window-manager overlay draggable. Raw touch deltas move the WindowManager.LayoutParams
 * inside a screen rectangle. Lifting the finger snaps the overlay to the left edge and publishes
 * the final position through SharedParameter. The onShare callback writes a position back into
 * those same params. Both setWindowManager and initData must run before touches arrive, because
 * every move and snap reads the manager, the params and the edge rectangle.
 */
package com.meta.xyx.mod.modt_challenge.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.utils.DisplayUtil;

public abstract class BaseChallengeView extends FrameLayout implements SharedParameter.onShareParams {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Allowed range for the window's x and y, filled in by initData. Right and bottom are the
     * screen size minus 160dp and minus 45dp. For example, if 160dp is 480px on a 1080px-wide
     * screen, x may go up to 600.
     */
    private Rect edgeRect = new Rect();
    /**
     * Raw pointer position from the previous DOWN or MOVE, used to turn each MOVE into a delta.
     */
    private int lastX, lastY;

    public BaseChallengeView(Context context) {
        super(context);
    }

    public void setWindowManager(WindowManager windowManager) {
        mWindowManager = windowManager;
    }

    public void initData(WindowManager.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        int screenWidth = ModContextManager.getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = ModContextManager.getContext().getResources().getDisplayMetrics().heightPixels;
        int dockLeftEdge = DisplayUtil.dip2px(getContext(), 6);
        int dockRightEdge = screenWidth - DisplayUtil.dip2px(getContext(), 160);
        int dockTopEdge = DisplayUtil.dip2px(getContext(), 16);
        int dockBottomEdge = screenHeight - DisplayUtil.dip2px(getContext(), 45);
        edgeRect.set(dockLeftEdge, dockTopEdge, dockRightEdge, dockBottomEdge);
        // Registers this view as SharedParameter's listener, so onShare can later overwrite the
        // position held in the params.
        SharedParameter.getInstance().setOnShareParams(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Raw screen coordinates are used because the window itself moves under the finger, which
        // would shift coordinates measured relative to the view.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
        }
        // Consuming every event, including unhandled ones such as ACTION_CANCEL, keeps MOVE and UP
        // coming to this view after DOWN.
        return true;
    }

    private void onTouchUp() {
        try {
            // Only x snaps, to the left edge; y stays wherever the drag left it.
            mLayoutParams.x = edgeRect.left;
            mWindowManager.updateViewLayout(this, mLayoutParams);
            SharedParameter.getInstance().share(mLayoutParams.x, mLayoutParams.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTouchMove(int x, int y) {
        int dx = x - lastX;
        int dy = y - lastY;
        lastX = x;
        lastY = y;

        updateViewLocation(dx, dy);
    }

    private void onTouchDown(int x, int y) {
        lastX = x;
        lastY = y;
    }

    private void updateViewLocation(int dx, int dy) {
        try {
            // Clamping happens after the delta is added. For example, x at 590 with dx 20 becomes
            // 610 and is pulled back to a right edge of 600.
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

    @Override
    public void onShare(int x, int y) {
        // Only the params change here; the window is not laid out again until the next
        // updateViewLayout call.
        mLayoutParams.x = x;
        mLayoutParams.y = y;
    }
}
