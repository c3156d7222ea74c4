/*
 * Measures play time per package by storing a timestamp on activity event 6 and passing the
 * elapsed milliseconds to ModGamePlayTimeUtil.saveGameTime on event 7. The two fields are shared
 * across calls, so each event 7 measures from the latest event 6. On application event 2, when the
 * login-next toggle is on, it logs a one-time game-entry event.
 */
package com.meta.xyx.mod.modt_playtime;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import bridge.call.MetaCore;

import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.toggle.ToggleControl;

public class GamePlayTimeDelegate implements IMod {

    /**
     * Epoch milliseconds written on event 6 and read on event 7.
     */
    long lastTime = 0;

    long distanceTime = 0;

    @Override
    public void onActivity(Activity activity, int event) {
        String packageName = activity.getPackageName();
        switch (event) {
            case 6:
                lastTime = System.currentTimeMillis();

                break;
            case 7:
                // Example: event 6 at 1000 and event 7 at 61000 save 60000 ms for this package.
                distanceTime = System.currentTimeMillis() - lastTime;
                ModGamePlayTimeUtil.saveGameTime(packageName, distanceTime);

                break;
        }
    }

    @Override
    public void onActivityBundle(Activity activity, int event, Bundle bundle) {

    }

    @Override
    public void onApplicationCreate(Application application, int event) {
        // Only event 2 is handled; other application events do nothing.
        if (event == 2) {
            boolean startShowLoginNext = (boolean) ToggleControl.getValue("control_login_next_view", false);
            if (startShowLoginNext) {
                // 时间为零时记录一次进入游戏成功，并标记为 -1
                long time = SharedPrefUtil.getLong(MetaCore.getContext(), "mod_current_playgame_time" + application.getPackageName(), 0);
                // A missing key reads as 0, so the event is logged once; storing -1 stops later
                // launches from logging it again.
                if (time == 0) {
                    AnalyticsHelper.recordLoginNextDay("event_login_next_day_enter_in_game_success");
                    SharedPrefUtil.saveLong(MetaCore.getContext(), "mod_current_playgame_time" + application.getPackageName(), -1);
                }
            }
        }
    }

    @Override
    public void onIntent(String state, ComponentName componentName, Bundle bundle) {

    }
}
