/*
 * Drives a battle plugin class by reflection through one shared instance. initPluginMpg loads the
 * class, calls its init and sets the context status to 0. setOnActivity then reports activity
 * status changes to the same class, so it must run after initPluginMpg has stored mBattleUtils.
 */
package com.meta.xyx.mod.modt_challenge.mpg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.meta.xyx.floatball.MpgCallback;

import java.lang.reflect.Method;

public class MpgAgent {
    private static MpgAgent mAgent = new MpgAgent();
    private Class mBattleUtils = null;

    private MpgAgent() {
    }

    public static MpgAgent getInstance() {
        return mAgent;
    }

    public void initPluginMpg(Application application, boolean isLogin, MpgCallback mpgCallback, int status) {
        try {
            // Loads the class through the application's class loader without running its static
            // initializer, then calls init with the callback, the status and two true flags.
            mBattleUtils = Class.forName("com.meta.mpg.battlelib.BattleUtils", false, application.getClassLoader());
            Method declaredMethod = mBattleUtils.getDeclaredMethod("init", Object.class, int.class, boolean.class,
                    boolean.class);
            declaredMethod.invoke(mBattleUtils, mpgCallback, status, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs even if the first block threw; the application is passed as the context with
            // status 0.
            Method settingMri1 = mBattleUtils.getDeclaredMethod("setContextStatus", Context.class, int.class);
            settingMri1.invoke(mBattleUtils, application, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnActivity(Activity activity, int statsu) {
        try {
            //只有唤醒和返回需要调用，其他状态无需调用
            Method settingMri1 = mBattleUtils.getDeclaredMethod("setContextStatus", Context.class, int.class);
            // Status 6 is sent as 1 and status 7 as 2; any other value sends nothing. If
            // mBattleUtils was never set, the exception is caught and printed.
            if (statsu == 6) {
                settingMri1.invoke(mBattleUtils, activity, 1);
            } else if (statsu == 7) {
                settingMri1.invoke(mBattleUtils, activity, 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
