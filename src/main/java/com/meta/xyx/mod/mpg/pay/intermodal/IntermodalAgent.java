/*
 * Tracks one payment flow at a time in static state shared by all callers. pay opens a PayView for
 * the tracked activity. That view's callback broadcasts the chosen payment through
 * IntermodalReceiver and keeps the PayParams, which payFill later fills from the incoming map.
 * payHook marks an order. While it is marked, a repeat resume with pay type 0 starts a QueryTask,
 * and payBack reports the result by reflection before resetHook clears the mark.
 */
package com.meta.xyx.mod.mpg.pay.intermodal;

import android.app.Activity;
import android.text.TextUtils;

import com.meta.log.L;
import com.meta.xyx.mod.mpg.pay.MpgMode;
import com.meta.xyx.mod.mpg.pay.pay.PayCallback;
import com.meta.xyx.mod.mpg.pay.pay.PayParams;
import com.meta.xyx.mod.mpg.pay.pay.QueryTask;
import com.meta.xyx.mod.mpg.pay.ui.PayView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class IntermodalAgent {
    private static final String TAG = "IntermodalAgent";

    /**
     * Held weakly so a tracked activity can still be collected; pay and payBack read it, so
     * setOnResumeActivity must have run at least once before either.
     */
    private static WeakReference<Activity> current;
    private static AtomicBoolean hooked = new AtomicBoolean(false);
    private static int payType = -1;
    private static String currentOrder = null;
    private static PayCallback payCallback = null;
    private static PayView payView;
    private static PayParams payParams;

    public static void setOnResumeActivity(Activity activity) {
        if (activity == null) return;
        if (current == null) {
            current = new WeakReference<>(activity);
        } else {
            // Only a repeat resume of the activity already tracked can start the order query; a
            // different activity just replaces the reference below.
            if (activity == current.get()) {
                // for pay type 0, query the order status when the activity comes back
                if (hooked.get() && payType == 0 && !TextUtils.isEmpty(currentOrder)) {
                    new QueryTask(MpgMode.Intermodal, currentOrder, payCallback);
                }
            }
            if(current.get() != activity) {
                current = new WeakReference<>(activity);
            }
        }
    }

    public static void payHook(String orderId, int payType) {
        hooked.set(true);
        IntermodalAgent.payType = payType;
        currentOrder = orderId;
    }

    public static void resetHook() {
        hooked.set(false);
        payType = -1;
        currentOrder = null;
    }

    /**
     * Does nothing when the tracked activity is gone, so no view opens and no callback is set.
     */
    static void pay(String goods, String channel, int fee, final int price) {
        L.d(TAG, "pay", goods, channel, fee, price);
        final Activity activity = current.get();
        if (activity != null) {
            // onPay stores params for the later payFill before broadcasting the payment; payResult
            // turns a null errMsg into autoResolve true, e.g. payResult(false, null) becomes
            // payBack(false, true, null).
            payCallback = new PayCallback() {
                @Override
                public void onPay(String goods, String channel, int fee, int price, int payMethod,
                                  String callId, PayParams params) {
                    payParams = params;
                    IntermodalReceiver.getInstance().sendRealPay(activity, goods, channel, fee, price, payMethod, callId);
                }

                @Override
                public void payResult(boolean success, String errMsg) {
                    payBack(success, errMsg == null, null);
                }
            };
            payView = new PayView(MpgMode.Intermodal, activity, channel, goods, fee, price, payCallback);
        }
    }

    static void payFill(HashMap<String, String> map) {
        L.d(TAG, "payFill", map);
        // The params are used once and then cleared, so a second fill with no new onPay takes the
        // else branch and ends the flow as a failure.
        if(payParams != null) {
            payParams.fill(map);
            payParams = null;
        } else {
            // no valid order, but be ready for next pay.
            payBack(false, false, null);
        }
    }

    public static void payBack(boolean success, boolean autoResolve, String errMsg) {
        L.d(TAG, "payBack", hooked.get(), currentOrder, success, autoResolve, errMsg);
        // When not hooked, the reflective call and resetHook are skipped, but the callback is
        // still cleared and the view dismissed below.
        if (hooked.get()) {
            try {
                // Loads MetaApi through the activity's class loader without initializing it, then
                // calls its static modCall(boolean, boolean, String) with a null receiver; any
                // exception is only logged, and resetHook still runs afterwards.
                final Class<?> metaApiClz = Class.forName("com.meta.android.mpg.common.MetaApi", false,
                        current.get().getClassLoader());
                final Method modCallMethod = metaApiClz.getDeclaredMethod("modCall", boolean.class,
                        boolean.class, String.class);
                modCallMethod.setAccessible(true);
                modCallMethod.invoke(null, success, autoResolve, errMsg);
            }
            catch (Exception e){
                L.d("payBack exception", e);
                e.printStackTrace();
            }
            resetHook();
        }
        payCallback = null;
        if(payView != null) {
            payView.dismiss();
            payView = null;
        }
    }
}
