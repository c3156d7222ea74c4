/*
 * Connects the payment module to the host's application and Activity callbacks. At application
 * start it registers the intermodal receiver and a WeChat pay-back receiver, but only when process
 * is 2 and the current process name matches the package name. On each resume it hands the resumed
 * Activity to both PurchaseAgent and IntermodalAgent, so later payment screens have an Activity to
 * work from. The ad SDK's TTDelegateActivity is skipped.
 */
package com.meta.xyx.mod.mpg.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.meta.log.L;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.mod.mpg.pay.intermodal.IntermodalAgent;
import com.meta.xyx.mod.mpg.pay.intermodal.IntermodalReceiver;
import com.meta.xyx.mod.mpg.pay.pay.WxPayBackReceiver;
import com.meta.xyx.mod.mpg.pay.purchase.PurchaseAgent;

import java.util.List;

/**
 * 小游戏支付模块入口：注册支付相关广播，并记录当前恢复的 Activity
 *
 */
public class MpgDelegate implements IMod {
    private static final String TAG = "MpgDelegate";

    @Override
    public void onApplicationCreate(Application application, int process) {
        // A null process name fails the equals check, so no receiver is registered.
        if (process == 2) {
            if (application.getPackageName().equals(getCurrentProcessName(application))) {
                application.registerReceiver(IntermodalReceiver.getInstance(), IntermodalReceiver.getInstance().getIntentFilter(application));
                application.registerReceiver(new WxPayBackReceiver(), new IntentFilter("com.meta.mpg.WXPAY_BACK"));
            }
        }
    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name,
     * or null when the list is null or no named entry matches.
     */
    private String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

        if (processInfoList == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == android.os.Process.myPid()) {
                if (processInfo.processName != null) {
                    return processInfo.processName;
                }
            }
        }

        return null;
    }

    @Override
    public void onActivity(Activity activity, int type) {
        L.d(TAG, activity, type);
        // Returning before the resume check means a resumed ad activity never replaces the
        // Activity the agents already hold.
        if (activity != null && activity.getLocalClassName().equals("com.bytedance.sdk.openadsdk.activity.TTDelegateActivity")) {
            return;
        }

        // 6 表示 onResume
        if (type == 6) {
            // Both agents receive the same Activity on each resume, which keeps the purchase and
            // intermodal modes pointing at one screen.
            PurchaseAgent.setOnResumeActivity(activity);
            IntermodalAgent.setOnResumeActivity(activity);
        }
    }

    @Override
    public void onActivityBundle(Activity activity, int type, Bundle bundle) {

    }


    @Override
    public void onIntent(String className, ComponentName component, Bundle extra) {

    }
}
