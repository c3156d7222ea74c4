/*
 * Forwards application and activity lifecycle events to a list of observers when the expansion
 * feature is enabled. In the main process, where the process name equals the package name, the
 * first onApplicationCreate builds one ExpansionDelegateViewControl. That control is registered
 * together with an ExpansionManager wrapping it, and then every observer gets onApplicationCreate.
 * Activity events from packages that ExpansionUtil accepts reach all observers, status 6 as
 * onResume and status 7 as onPause. The enable check is computed once and cached in a field.
 */
package com.meta.modt_expansion;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meta.xyx.expansion.ExpansionDataCache;
import com.meta.xyx.expansion.ExpansionUtil;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.toggle.ExpansionToggleUtil;

import java.util.ArrayList;
import java.util.List;

public class ExpansionDelegate implements IMod {
    private List<ModLifecycleObserver> mLifecycleObserverList;
    private ExpansionDelegateViewControl mViewControl;
    /**
     * Boxed so null can mean not computed yet; isEnableExpansion fills it on first use and never
     * recomputes it.
     */
    private Boolean enableExpansion = null;

    @Override
    public void onActivity(Activity activity, int status) {
        if(!isEnableExpansion()){
            return;
        }

        String pkgName = activity.getPackageName();
        if(!ExpansionUtil.isExpansionApp(pkgName)){
            return;
        }
        // Any other status matches no case and does nothing.
        switch (status) {
            case 6:
                lifecycleOnResume(activity);
                break;
            case 7:
                lifecycleOnPause(activity);
                break;
        }
    }

    @Override
    public void onActivityBundle(Activity activity, int i, Bundle bundle) {

    }

    @Override
    public void onApplicationCreate(Application application, int timing) {
        if(!isEnableExpansion()){
            return;
        }

        // Other processes of the same app skip setup; an empty name from getProcessName fails this
        // comparison, so nothing is registered.
        if(TextUtils.equals(application.getPackageName(),getProcessName(application.getApplicationContext()))){
            // Prevents a second view control if this callback repeats; the observers registered
            // the first time stay in place.
            if(mViewControl == null){
                mViewControl = new ExpansionDelegateViewControl();
                // Registration order fixes notification order: the view control hears each event
                // before the manager does.
                registerLifecycle(mViewControl, new ExpansionManager(mViewControl));
            }
            // Runs every time this branch is reached, so a repeated callback notifies observers
            // again.
            lifecycleOnApplicationCreate(application);
        }
    }

    @Override
    public void onIntent(String s, ComponentName componentName, Bundle bundle) {

    }

    /**
     * Scans running app processes for the current pid. Returns "" when the ActivityManager is
     * missing, no entry matches, or any exception is thrown; if several entries share the pid, the
     * last one wins.
     */
    private String getProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
                int pid = android.os.Process.myPid();
                String processName = "";
                for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    if (procInfo.pid == pid) {
                        processName = procInfo.processName;
                    }
                }
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void registerLifecycle(ModLifecycleObserver... observers) {
        if (mLifecycleObserverList == null) {
            mLifecycleObserverList = new ArrayList<>();
        }
        // Clearing first makes each call replace the previous registration instead of adding to
        // it.
        mLifecycleObserverList.clear();
        for (ModLifecycleObserver observer : observers) {
            // Null observers and ones already present, compared with equals, are skipped.
            if (observer != null && !mLifecycleObserverList.contains(observer)) {
                mLifecycleObserverList.add(observer);
            }
        }
    }

    private void lifecycleOnApplicationCreate(Application application) {
        if (mLifecycleObserverList != null) {
            for (ModLifecycleObserver observer : mLifecycleObserverList) {
                if (observer != null) {
                    observer.onApplicationCreate(application);
                }
            }
        }
    }
    private void lifecycleOnResume(Activity activity) {
        if (mLifecycleObserverList != null) {
            for (ModLifecycleObserver observer : mLifecycleObserverList) {
                if (observer != null) {
                    observer.onResume(activity);
                }
            }
        }
    }
    private void lifecycleOnPause(Activity activity) {
        if (mLifecycleObserverList != null) {
            for (ModLifecycleObserver observer : mLifecycleObserverList) {
                if (observer != null) {
                    observer.onPause(activity);
                }
            }
        }
    }

    /**
     * Reads the classic id and the toggle only on the first call, so later changes to either are
     * not seen by this instance.
     */
    private boolean isEnableExpansion(){
        if (enableExpansion == null){
            //expansionID为空 或者 扩展阅读开关不为 扩展阅读功能  则无法使用对应功能
            enableExpansion = !TextUtils.isEmpty(ExpansionDataCache.getCurrentClassicId())
                           && ExpansionToggleUtil.Companion.isExpansion();
        }

        return enableExpansion;
    }


}
