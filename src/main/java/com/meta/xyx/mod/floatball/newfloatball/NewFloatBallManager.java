/*
 * Shows a floating ball over an activity while the game status equals 330, and removes it again,
 * keeping a single static view instance across calls. Showing computes an edge rectangle for the
 * ball, builds window layout parameters from it and adds the view through DialogWindowManager. It
 * then schedules one delayed check that recomputes the rectangle and repositions the ball if the
 * rectangle changed. Removing cancels that check and saves the ball's last coordinates in static
 * fields, so the next show places the ball where it was left.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meta.log.L;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.toggle.ToggleControl;
import com.meta.xyx.utils.FloatBallUtil;
import com.meta.xyx.utils.LogUtil;

public class NewFloatBallManager {

    /**
     * Read once when the class loads; when the ball has no saved edge position, true starts it on
     * the rectangle's left edge and false on its right edge.
     */
    public static boolean isShowLeftTop = (boolean) ToggleControl.getValue("control_float_ball_init_location", false);

    @SuppressLint("StaticFieldLeak")
    private static NewFloatBallView newFloatBallView = null;

    /**
     * -1 means no saved position; the static values outlive the view so a later show can restore
     * them.
     */
    private static int lastX = -1;
    private static int lastY = -1;

    /**
     * Main-looper handler, so the delayed check touches the view on the UI thread; removeFloatBall
     * clears everything posted to it.
     */
    private static Handler mCheckFloatBallLocationHandler = new Handler(Looper.getMainLooper());

    public static void showFloatBallView(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Any other status value leaves the ball unshown and schedules no check.
        if (ModGameStatus.gameStatus == 330) {
            if (LogUtil.isLog()) {
                LogUtil.d("NANXUAN_FLOATBALL", "该显示悬浮球");
            }
            // Reuses the existing view, so repeated calls do not stack new instances.
            if (null == newFloatBallView) {
                newFloatBallView = new NewFloatBallView(mActivity);
            }

            // The edge rectangle must be stored on the view before the layout parameters are
            // built, because the view uses it for its own positioning.
            Rect rect = BaseNewFloatBallView.calculateRect(mActivity, newFloatBallView.getEdgeSpace(), newFloatBallView.ballWidth, newFloatBallView.ballHeight);
            newFloatBallView.setEdgeRect(rect);

            WindowManager.LayoutParams layoutParams = configLayoutParams(rect);

            newFloatBallView.initNewFloatBallView(layoutParams);

            DialogWindowManager.showView(mActivity.getWindowManager(), newFloatBallView, layoutParams);

            //移除引导
            newFloatBallView.setShowFloatBallMenuListener(() -> NewFloatBallGuideManager.getInstance().removeGuideView(mActivity));

            // Posts one check only; it does not repeat.
            checkFloatBallLocationTask(mActivity);
        }
    }

    /**
     * 3.5秒后判断手机横竖屏幕是否改变,改变则重新设置悬浮球的位置参数
     */
    private static void checkFloatBallLocationTask(Activity mActivity) {
        L.d("anxin_fb", "checkFloatBallLocationTask: ");
        mCheckFloatBallLocationHandler.postDelayed(() -> {
            L.d("anxin_fb", "checkFloatBallLocationTask: ", "run()", mActivity.isFinishing(), ModGameStatus.gameStatus, newFloatBallView);
            // The activity and status may have changed during the 3.5 second delay, so each
            // precondition is checked again.
            if (mActivity.isFinishing()) {
                return;
            }
            if (ModGameStatus.gameStatus != 330) {
                return;
            }
            if (null == newFloatBallView) {
                return;
            }
            // isAttachedToWindow exists only from API 19, so on older versions this check is
            // skipped.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (!newFloatBallView.isAttachedToWindow())) {
                L.d("anxin_fb", "checkFloatBallLocationTask: ", "run()", "isNotAttachedToWindow");
                return;
            }

            Rect currentRect = BaseNewFloatBallView.calculateRect(mActivity, newFloatBallView.getEdgeSpace(), newFloatBallView.ballWidth, newFloatBallView.ballHeight);
            Rect edgeRect = newFloatBallView.getEdgeRect();
            L.d("anxin_fb", "checkFloatBallLocationTask: ", "run()", currentRect, edgeRect);
            // An empty rectangle is never applied, so the ball keeps its current bounds.
            if (currentRect.isEmpty()) {
                return;
            }
            if (edgeRect.equals(currentRect)) {
                return;
            }
            // The new rectangle is stored even while dragging, so the drag logic sees the current
            // bounds.
            newFloatBallView.setEdgeRect(currentRect);
            // Repositioning in the middle of a touch drag would make the ball jump, so the layout
            // is only refreshed when the ball is not being moved.
            if (!newFloatBallView.isTouchMoving()) {
                // Saved before configLayoutParams so the ball keeps its position where that
                // position still fits the new rectangle.
                lastX = newFloatBallView.getLastX(-1);
                lastY = newFloatBallView.getLastY(-1);
                WindowManager.LayoutParams layoutParams = configLayoutParams(currentRect);
                newFloatBallView.initLayoutParams(layoutParams);
                DialogWindowManager.showView(mActivity.getWindowManager(), newFloatBallView, layoutParams);
                L.d("anxin_fb", "checkFloatBallLocationTask: ", "run()", "refresh fb location");
            }
        }, 3500);
    }

    public static void removeFloatBall(Activity mActivity) {
        // Cancels a pending location check first, even when mActivity is null, so no check can run
        // against a removed view.
        mCheckFloatBallLocationHandler.removeCallbacksAndMessages(null);
        if (mActivity != null) {
            try {
                if (LogUtil.isLog()) {
                    LogUtil.d("NANXUAN_FLOATBALL", "移除悬浮球");
                }

                if (newFloatBallView == null) {
                    return;
                }

                // Remembered so the next showFloatBallView restores this position.
                lastX = newFloatBallView.getLastX(-1);
                lastY = newFloatBallView.getLastY(-1);
                DialogWindowManager.removeView(mActivity.getWindowManager(), newFloatBallView);
                newFloatBallView.removeAllViews();
                // Cleared so the next show creates a fresh view.
                newFloatBallView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static WindowManager.LayoutParams configLayoutParams(Rect rect) {
        L.d("anxin_fb", "configLayoutParams: ", lastX, lastY);
        WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.y = rect.top;
        // Keeps the saved y only when it lies inside the rectangle; for example, with top 100 and
        // bottom 900, a lastY of 1200 gives y = 100.
        layoutParams.y = lastY >= rect.top && lastY <= rect.bottom ? lastY:rect.top;
        layoutParams.x = isShowLeftTop ? rect.left : rect.right;
        // Keeps the saved x only if it sits exactly on the left or right edge; for example, lastX
        // -1 with isShowLeftTop false gives rect.right.
        layoutParams.x = lastX == rect.left || lastX == rect.right ? lastX : isShowLeftTop ? rect.left : rect.right;
        L.d("anxin_fb", "configLayoutParams: ", layoutParams.x, layoutParams.y);
        return layoutParams;
    }
}
