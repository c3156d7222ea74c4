/*
 * Connects MpgHandler to the module lifecycle: application step 2 registers the singleton receiver
 * with the filter from getIntentFilter, activity step 4 records the activity as started, and step
 * 6 reports a resume; other steps and the bundle and intent hooks do nothing.
 */
package com.meta.xyx.mod.intermodal.mpg;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.meta.xyx.mod.IMod;

/**
 * 跨包
 */
public class MpgInterModalDelegate implements IMod {
    @Override
    public void onApplicationCreate(Application application, int step) {
        if (step == 2) {
            application.registerReceiver(MpgHandler.getInstance(),MpgHandler.getInstance().getIntentFilter(application));
        }
    }

    @Override
    public void onActivity(Activity activity, int step) {
        if(step == 4) {
            MpgHandler.getInstance().activityOnStart(activity);
        } else if(step == 6) {
            MpgHandler.getInstance().activityOnResume(activity);
        }
    }

    @Override
    public void onActivityBundle(Activity activity, int step, Bundle bundle) {

    }

    @Override
    public void onIntent(String action, ComponentName componentName, Bundle bundle) {

    }
}
