/*
 * Hooks the game's application and activity lifecycle into the shortcut prompt, gated by a remote
 * toggle. onApplicationCreate builds one ShortCutController with trigger thresholds read from
 * ToggleControl, and onActivity hands it the current activity, forwarding event 6 to its onResume
 * and event 7 to its onPause. Regardless of the toggle, the first onActivity call in the process
 * checks the launching intent and records an analytics event for a shortcut launch.
 */
package com.meta.modt_shortcut;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.meta.analytics.core.Analytics;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.toggle.ToggleControl;

/**
 * 游戏快捷方式
 */
public class GameShortCutDelegate implements IMod {
    /**
     * Process-wide first-call flag, cleared on the first onActivity, so the launch check runs once
     * per process even if several delegates exist.
     */
    private static boolean virgin = true;
    private ShortCutController mShortCutController;

    @Override
    public void onActivity(Activity activity, int event) {
        String packageName = "";
        if (activity != null) {
            packageName = activity.getPackageName();
        }
        if (virgin) {//游戏启动
            virgin = false;
            Intent intent = activity != null ? activity.getIntent() : null;
            // A shortcut launch is marked by a positive int extra; a missing intent or extra reads
            // as 0 and records nothing.
            int start = intent != null ? intent.getIntExtra("__META_FROM_SHORTCUT__", 0) : 0;
            if (start > 0) {
                Analytics.kind("event_record_short_cut_start_from_short_cut")
                        .put("packageName", packageName)
                        .send();
            }
        }

        if (isCloseShortCut()) {
            return;
        }
        switch (event) {
            case 6:
                // The controller exists only if onApplicationCreate ran while the toggle was on;
                // otherwise lifecycle events are ignored.
                if (mShortCutController != null) {
                    mShortCutController.setActivity(activity);
                    mShortCutController.onResume();
                }
                break;
            case 7:
                if (mShortCutController != null) {
                    mShortCutController.setActivity(activity);
                    mShortCutController.onPause();
                }
                break;
        }
    }

    @Override
    public void onApplicationCreate(Application application, int event) {
        if (isCloseShortCut()) {
            return;
        }
        if (mShortCutController == null) {
            mShortCutController = new ShortCutController();
            // Thresholds are read once, at creation; an unset toggle gives 0, which turns that
            // trigger off in ShortCutController.canCreateShortCut.
            mShortCutController.setLimitTriggerCount(getShortCutTriggerCount());
            mShortCutController.setLimitTriggerFileSize(getShortcutTriggerFileSize());
        }
    }

    private boolean isCloseShortCut() {
        // The cast truncates the stored value, and a missing key reads as 0, which disables the
        // feature.
        int createShorCut = (int) ToggleControl.getValue("control_game_shortcut_trigger_type", 0);
        // 仅取值为1时开启快捷方式
        return !(createShorCut == 1);
    }

    @Override
    public void onActivityBundle(Activity activity, int event, Bundle bundle) {

    }

    @Override
    public void onIntent(String pkg, ComponentName componentName, Bundle bundle) {

    }

    private int getShortCutTriggerCount() {
        return (int) ToggleControl.getValue("control_in_game_short_trigger_count", 0);
    }

    private int getShortcutTriggerFileSize() {
        return (int) ToggleControl.getValue("control_game_shortcut_trigger_file_size", 0);
    }
}
