/*
 * Module hook that wires the score bridge into the host. It creates a RaceGameFloatManager as the
 * callback. When the application is created with cpType 2, it starts MpgAgent in direct
 * (non-broadcast) mode with interval 1000. It forwards every activity state to MpgAgent, which
 * acts only on resume and pause.
 */
package com.meta.xyx.mod.floatball.mpg;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.meta.xyx.floatball.MpgCallback;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.mod.floatball.race.RaceGameFloatManager;
import com.meta.xyx.utils.LogUtil;

/**
 * Mpg代理
 * 由于在{@link Application#onCreate()} 的时候 可以获取applicationContext
 * 所以调用初始化方法 初始化mpg
 */
public class MpgComponentDelegate implements IMod {
    private MpgCallback mMpgCallback;

    {
        mMpgCallback = new RaceGameFloatManager();
    }
    @Override
    public void onApplicationCreate(Application app, int cpType) {
        if (cpType == 2) {
            //初始化Mpg 建议最好在Application进行初始化操作
            MpgAgent.getInstance().initPluginMpg(app,false,mMpgCallback,1000);
        }
    }


    @Override
    public void onIntent(String action, ComponentName component, Bundle bundle) {

    }

    @Override
    public void onActivity(Activity activity, int watchState) {
        if (LogUtil.isLog()){
            LogUtil.d("MpgBattle", "MpgComponentDelegate onActivity :" + activity + "  status:" + watchState);
        }
        // Forwarded for every state and every cpType; MpgAgent filters the states it handles.
        MpgAgent.getInstance().setOnActivity(activity,watchState);
    }

    @Override
    public void onActivityBundle(Activity activity, int watchState, Bundle bundle) {

    }
}
