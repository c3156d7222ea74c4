/*
 * Shows a notification strip at the top of the screen, with a minute count and a reward amount,
 * over the current activity, then slides it away. onApplicationCreate must run first to compute
 * the strip height. onResume records the activity and passes 0 to ExpansionState; onPause passes
 * 1, removes the strip and forgets the activity. showView acts only while ExpansionState reports
 * resumed. It inflates a fresh view and adds it through DialogWindowManager using the activity's
 * window manager. The strip starts one height above its place, animates down, holds, and moves
 * back up before it is removed.
 */
package com.meta.modt_expansion;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meta.xyx.ModViewInflate;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.utils.LogUtil;

import java.util.Locale;

class ExpansionDelegateViewControl implements ModViewControl, ModLifecycleObserver {
    private View notifyView;
    private View relative_reward_view;
    private TextView tv_expansion_time;
    private TextView tv_expansion_reward;
    /**
     * Pixel height of the strip and also the distance it slides; stays 0 if onApplicationCreate
     * never ran, so the strip would not move.
     */
    private int height;
    /**
     * Source of the window manager; null before the first onResume and after each onPause.
     */
    private Activity currentActivity;

    @Override
    public void setActivity(Activity mainActivity) {

        // Only logs the class name; the activity is not stored here, because currentActivity comes
        // from onResume.
        if (mainActivity == null) {
            return;
        }

        logDebug("setActivity--Activity:" + mainActivity.getClass().getName());
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Converts 80 dp to pixels using the display density, for example 80 dp at density 2.0
        // gives 160 px; the int cast drops any fraction.
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                application.getApplicationContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onResume(Activity activity) {
        this.currentActivity = activity;
        ExpansionState.changeLife(0);
    }

    @Override
    public void onPause(Activity activity) {
        ExpansionState.changeLife(1);
        // Removing before clearing currentActivity lets removeRootView still reach this activity's
        // window manager.
        removeRootView();
        currentActivity = null;

    }

    @Override
    public void showView(int min, int reward) {
        logDebug("showView--minute:" + min + "---reward:" + reward);
        logDebug("showView--isOnResume:" + ExpansionState.isOnResume());
        if (ExpansionState.isOnResume()) {
            showRootView(min, reward);
            logDebug("showView--minute:设置View的初始位置");
            // Starting at -height places the strip exactly one strip-height above its resting
            // spot, so animating to 0 slides it into view.
            relative_reward_view.setTranslationY(-height);
            showDownAnimation();
        }
    }

    private void showDownAnimation() {
        if (relative_reward_view != null) {
            logDebug("showDownAnimation--开始执行动画1");
            // Timeline: a 1 s slide down, then a 3 s start delay, a 1 s slide up by height, and
            // removal, about 5 s in total.
            relative_reward_view.animate().translationY(0).setDuration(1000).withEndAction(new Runnable() {
                @Override
                public void run() {

                    // The field is read again when the first step ends, so the second step acts on
                    // whichever view is current at that moment.
                    if (relative_reward_view != null) {
                        relative_reward_view.animate().setStartDelay(3000).translationY(-height).setDuration(1000).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                logDebug("showDownAnimation--动画执行完成3");
                                removeRootView();
                            }
                        }).start();
                    }
                }
            }).start();
        }
    }

    @Override
    public void removeView() {
        removeRootView();
    }

    private WindowManager getWindowManager() {

        // With no current activity the window manager is null, and DialogWindowManager receives
        // that null.
        if (currentActivity == null) {
            logDebug("getWindowManager--currentActivity是空的");
            return null;
        }
        logDebug("getWindowManager--currentActivity:" + currentActivity.getClass().getName());
        return currentActivity.getWindowManager();
    }

    private void showRootView(int min, int rewardPoint) {
        createView();
        if (tv_expansion_reward != null) {
            // Formatted with the default locale; for example, reward 5 gives "金豆 +5".
            tv_expansion_reward.setText(String.format(Locale.getDefault(), "金豆 +%d", rewardPoint));
        }
        if (tv_expansion_time != null) {
            tv_expansion_time.setText(String.format(Locale.getDefault(), "使用超过%d分钟", min));
        }
        logDebug("showRootView--showView");
        DialogWindowManager.showView(getWindowManager(), notifyView, getLayoutParams());
    }

    /**
     * Each show removes any existing strip before inflating a new one, so only the newest strip is
     * added to the window.
     */
    private void createView() {

        logDebug("createView--notifyView==null,创建notifyView");
        removeRootView();
        notifyView = ModViewInflate.inflate(R.layout.view_expansion_notify);
        relative_reward_view = notifyView.findViewById(R.id.relative_reward_view);
        tv_expansion_time = notifyView.findViewById(R.id.tv_expansion_time);
        tv_expansion_reward = notifyView.findViewById(R.id.tv_expansion_reward);
    }

    private void removeRootView() {
        if (notifyView != null) {
            logDebug("removeRootView--移除View");
            DialogWindowManager.removeView(getWindowManager(), notifyView);
        }
        // Cancelling stops a pending animation, so its end action does not later remove the view.
        if (relative_reward_view != null && relative_reward_view.animate() != null) {
            relative_reward_view.animate().cancel();
        }
    }

    /**
     * A full-width strip of the computed height pinned to the top-left corner; FLAG_NOT_FOCUSABLE
     * keeps key focus with the activity's own window.
     */
    private WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    private void logDebug(String msg) {
        if (LogUtil.isLog()) {
            LogUtil.s("HXX-TAG---ExpansionDelegateViewControl:" + msg);
        }
    }
}
