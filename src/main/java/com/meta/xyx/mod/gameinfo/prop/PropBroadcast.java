/*
 * Receives partner broadcasts carrying a package name and a currency type. It records an analytics
 * event and passes the action to PropManager for routing.
 */
package com.meta.xyx.mod.gameinfo.prop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meta.analytics.core.Analytics;
import com.meta.xyx.utils.LogUtil;

/**
 *
 * 接收对应的合作商信息
 */

public class PropBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, @NonNull Intent intent) {
        String action = intent.getAction();
        // Missing extras become empty strings and present ones are trimmed, so later comparisons
        // never see null or padded values.
        String packageName = intent.getStringExtra("packageName") == null ? "" : intent.getStringExtra("packageName").trim();
        String currencyType = intent.getStringExtra("cash_type") == null ? "" : intent.getStringExtra("cash_type").trim();

        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_PARTNER", "onReceive" + packageName + "\t currencyType:" + currencyType);
        }
        // A broadcast without a package is dropped before any analytics event or routing happens.
        if (TextUtils.isEmpty(packageName)) return;

        Analytics.kind("event_partner_currency_type")
                .put("packageName", packageName)
                .put("currencyType", currencyType)
                .send();

        // The action may be null or unknown, in which case PropManager does nothing.
        PropManager.checkPropCurrencyType(packageName, action, currencyType);   //收到对应的广播判断
    }
}
