/*
 * Process-wide singleton that connects host lifecycle events to the BattleUtils class, which it
 * loads and calls only through reflection, so this code compiles without that class. initPluginMpg
 * picks one of two modes and remembers it. setOnActivity must run after it and sends each resume
 * or pause either to an MpgReceiver (broadcast mode) or to BattleUtils.setContextStatus (direct
 * mode). Every reflective failure is printed and swallowed rather than thrown.
 */
package com.meta.xyx.mod.floatball.mpg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.meta.xyx.floatball.MpgCallback;
import com.meta.xyx.utils.LogUtil;

import java.lang.reflect.Method;

public class MpgAgent {

    /**
     * Created eagerly, so getInstance never returns null and every caller shares the mode and
     * receiver set by initPluginMpg.
     */
    private static MpgAgent mAgent = new MpgAgent();

    /**
     * Set once by initPluginMpg. setOnActivity reads it so that later events take the same path as
     * initialization.
     */
    private boolean mUserBroadcast;

    private Class mBattleUtils = null;

    private MpgReceiver mMpgReceiver;

    private MpgAgent() {
    }

    public static MpgAgent getInstance() {
        return mAgent;
    }

    /**
     * @param useBroadcast 通过广播获取分数
     * @param interval 自定义反射获取分数的发送间隔
     */
    public void initPluginMpg(Application application, boolean useBroadcast, MpgCallback mpgCallback, int interval) {
        mUserBroadcast = useBroadcast;
        if (useBroadcast) {
            try {
                mBattleUtils = Class.forName("com.meta.mpg.battlelib.BattleUtils", false, application.getClassLoader());
                Method m = mBattleUtils.getDeclaredMethod("init", Context.class, int.class, boolean.class);
                m.invoke(mBattleUtils, application, interval, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMpgReceiver = new MpgReceiver(mpgCallback);
            // Registered on the protected action string, not the plain one. The receiver then
            // passes the application on to its callback.
            application.registerReceiver(mMpgReceiver, new IntentFilter(MpgReceiver.MPG_BATTLE_BROADCAST_PROTECT));
            mMpgReceiver.applicationOnCreate(application);
        } else {
            try {
                //主动获取分数
                mBattleUtils = Class.forName("com.meta.mpg.battlelib.BattleUtils", false, application.getClassLoader());
                // Direct mode uses the four-argument init overload and passes the callback itself
                // as an Object, so no receiver is registered in this mode.
                Method m = mBattleUtils.getDeclaredMethod("init", Object.class, int.class, boolean.class, boolean.class);
                m.invoke(mBattleUtils, mpgCallback, interval, true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Method m = mBattleUtils.getDeclaredMethod("setContextStatus", Context.class, int.class);
                // Status 0 is sent once with the application context. setOnActivity later sends 1
                // for activity resume and 2 for pause.
                m.invoke(mBattleUtils, application, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**将Activity的生命周期状态传给Mpg**/
    public void setOnActivity(Activity activity, int status) {
        if (mUserBroadcast) {
            if (LogUtil.isLog()) {
                LogUtil.d("MpgBattle", "MpgAgent setOnActivity :" + activity + "  status:" + status + "  mUserBroadcast:" + mUserBroadcast + "  receiver:" + mMpgReceiver);
            }
            if (mMpgReceiver == null) return;
            //6代表Activity.onResume()
            if (status == 6) {
                mMpgReceiver.setResumeActivity(activity);
            }
            //7代表Activity.onPause()
            else if (status == 7) {
                mMpgReceiver.setPauseActivity(activity);
            }
        } else {
            if (LogUtil.isLog()) {
                LogUtil.d("MpgBattle", "MpgAgent setOnActivity :" + activity + "  status:" + status + "  mUserBroadcast:" + mUserBroadcast);
            }
            try {
                // The method is looked up on every call. For any status other than 6 or 7, the
                // lookup runs but nothing is invoked.
                Method m = mBattleUtils.getDeclaredMethod("setContextStatus", Context.class, int.class);
                if (status == 6) {
                    m.invoke(mBattleUtils, activity, 1);
                } else if (status == 7) {
                    m.invoke(mBattleUtils, activity, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
