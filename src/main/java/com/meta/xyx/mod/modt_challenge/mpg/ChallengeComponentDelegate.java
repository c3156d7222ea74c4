package com.meta.xyx.mod.modt_challenge.mpg;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.meta.xyx.mod.IMod;
import com.meta.xyx.mod.modt_challenge.ChallengeDelegate;

/**
 * Starts the score challenge: hands a ChallengeDelegate to the game's battle SDK at app create
 * (cpType 2) and tells it the game's resume and pause.
 */
public class ChallengeComponentDelegate implements IMod {

    @Override
    public void onApplicationCreate(Application app, int cpType) {
        // Only cpType 2 hands a ChallengeDelegate to the battle SDK. Any other cpType gets nothing
        // here, though its activity states are still forwarded below.
        if (cpType == 2) {
            MpgAgent.getInstance().initPluginMpg(app, false, new ChallengeDelegate(), 1000);
        }
    }

    @Override
    public void onIntent(String action, ComponentName component, Bundle bundle) {

    }

    @Override
    public void onActivity(Activity activity, int watchState) {
        // Every activity state goes to MpgAgent, whatever cpType the app was created with.
        MpgAgent.getInstance().setOnActivity(activity, watchState);
    }

    @Override
    public void onActivityBundle(Activity activity, int watchState, Bundle bundle) {

    }
}
