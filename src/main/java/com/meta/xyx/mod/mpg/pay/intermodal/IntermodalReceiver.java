/*
 * Carries login and payment messages over broadcasts whose action names are the app's package name
 * plus a fixed suffix. getIntentFilter must run first, because it records the package and builds
 * the three incoming action strings that onReceive compares against. A login request is answered
 * with the current user's ids. A pay init starts IntermodalAgent.pay, and a pay fill passes its
 * map to IntermodalAgent.payFill. sendRealPay and loginCallback send the outgoing notify and
 * response actions.
 */
package com.meta.xyx.mod.mpg.pay.intermodal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meta.log.L;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.mod.mpg.pay.R;
import com.meta.xyx.utils.MetaUserUtil;

import java.util.HashMap;

public class IntermodalReceiver extends BroadcastReceiver {
    private static final String TAG = "IntermodalReceiver";

    /**
     * Each suffix is appended to the package name, e.g. package "a.b" gives the action
     * "a.b_META_PAY_INIT".
     */
    private static final String ACTION_LOGIN_REQ = "_META_LOGIN_REQ";
    private static final String ACTION_LOGIN_RESP = "_META_LOGIN_RESP";
    private static final String ACTION_PAY_INIT = "_META_PAY_INIT";
    private static final String ACTION_PAY_FILL = "_META_PAY_FILL";
    private static final String ACTION_PAY_NOTIFY = "_META_PAY_NOTIFY";

    /**
     * Extras of the login response built by loginCallback.
     */
    private static final String EXTRA_CPUID = "extra_cpuid";
    private static final String EXTRA_CPSID = "extra_cpsid";
    private static final String EXTRA_USERNAME = "extra_username";
    private static final String EXTRA_USERICON = "extra_usericon";

    /**
     * Extras of the pay messages; every value travels as a string, so numbers are converted with
     * String.valueOf when sent and Integer.valueOf when read.
     */
    private static final String EXTRA_NAME = "extra_name";
    private static final String EXTRA_CODE = "extra_code";
    private static final String EXTRA_COUNT = "extra_count";
    private static final String EXTRA_PRICE = "extra_price";
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_VOUCHER = "extra_voucher";

    /**
     * Key of the serialized HashMap carried by a pay fill.
     */
    private static final String EXTRA_MAP = "extra_map";

    /**
     * Set only by getIntentFilter and null until it has run.
     */
    private String appPackage;
    private String actionLoginReq;
    private String actionPayInit;
    private String actionPayFill;

    private IntermodalReceiver() {
    }

    /**
     * Holder class: the JVM creates the instance once, when getInstance first touches Singleton.
     */
    private static class Singleton {
        private static IntermodalReceiver instance = new IntermodalReceiver();
    }

    public static IntermodalReceiver getInstance() {
        return Singleton.instance;
    }

    /**
     * Also stores the package and action names as a side effect; the filter covers only the three
     * incoming actions, not the outgoing response and notify.
     */
    public IntentFilter getIntentFilter(Context context) {
        appPackage = context.getPackageName();
        actionLoginReq = appPackage + ACTION_LOGIN_REQ;
        actionPayInit = appPackage + ACTION_PAY_INIT;
        actionPayFill = appPackage + ACTION_PAY_FILL;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(actionLoginReq);
        intentFilter.addAction(actionPayInit);
        intentFilter.addAction(actionPayFill);
        return intentFilter;
    }

    /**
     * Unlike loginCallback, this sets no target package on the intent; fee goes into the count
     * extra, e.g. fee 3 and price 600 are sent as "3" and "600".
     */
    public void sendRealPay(Activity activity, String goods, String channel, int fee, int price,
                            int payMethod, String callId) {
        final Intent payNotify = new Intent(appPackage + ACTION_PAY_NOTIFY);
        payNotify.putExtra(EXTRA_NAME, goods);
        payNotify.putExtra(EXTRA_CODE, channel);
        payNotify.putExtra(EXTRA_COUNT, String.valueOf(fee)); // count
        payNotify.putExtra(EXTRA_PRICE, String.valueOf(price)); // price
        payNotify.putExtra(EXTRA_TYPE, String.valueOf(payMethod)); // pay type
        payNotify.putExtra(EXTRA_VOUCHER, callId); // voucher
        activity.sendBroadcast(payNotify);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        L.d(TAG, "onReceive", action, intent);
        // The stored action is the receiver of equals, so a null action is simply unmatched, but
        // the stored names must already exist.
        if (actionLoginReq.equals(action)) {
            // When no user is logged in, no response is sent at all.
            if(MetaUserUtil.getCurrentUser() != null && MetaUserUtil.isLogin()) {
                loginCallback(context, MetaUserUtil.getCurrentUser().getUuId(),
                        MetaUserUtil.getCurrentUser().getSessionId(),
                        MetaUserUtil.getCurrentUser().getUserName(),
                        MetaUserUtil.getCurrentUser().getUserIcon());
            }

        } else if (actionPayInit.equals(action)) {
            String name = intent.getStringExtra(EXTRA_NAME);
            String code = intent.getStringExtra(EXTRA_CODE);
            String count = intent.getStringExtra(EXTRA_COUNT);
            String price = intent.getStringExtra(EXTRA_PRICE);
            L.d(TAG, "receive pay init", name, code, count, price);
            // A missing or non-numeric count or price makes Integer.valueOf throw before pay is
            // ever called.
            IntermodalAgent.pay(name, code, Integer.valueOf(count), Integer.valueOf(price));

        } else if (actionPayFill.equals(action)) {
            // getSerializableExtra returns null when the extra is absent, and that null map is
            // still passed on to payFill.
            HashMap<String, String> map = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_MAP);
            L.d(TAG, "receive pay fill", map);
            IntermodalAgent.payFill(map);

        }
    }

    public void loginCallback(Context context, String cpuid, String cpsid, String username, String userIcon) {
        if(context != null) {
            Intent intent = new Intent(appPackage + ACTION_LOGIN_RESP);
            intent.putExtra(EXTRA_CPUID, cpuid);
            intent.putExtra(EXTRA_CPSID, cpsid);
            // An empty name or icon is replaced by the default string resource, so the response
            // always carries both values.
            intent.putExtra(EXTRA_USERNAME, TextUtils.isEmpty(username) ? ModResourceManager.getResource().getString(R.string.meta_mpg_default_name): username);
            intent.putExtra(EXTRA_USERICON, TextUtils.isEmpty(userIcon) ? ModResourceManager.getResource().getString(R.string.meta_mpg_default_icon): userIcon);
            // Limits delivery to receivers in this app's own package.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

}
