/*
 * Handles the WXPAY_BACK broadcast by reading payStatus and payOrderId and routing the order by
 * its id prefix to the purchase flow or the intermodal flow. A status of 0 starts a server
 * QueryTask, and the query's payResult decides between success and failure. Any other status
 * reports failure immediately, including the default of -1 used when the extra is missing. Empty
 * ids, and ids with neither prefix, are ignored.
 */
package com.meta.xyx.mod.mpg.pay.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meta.xyx.mod.mpg.pay.MpgMode;
import com.meta.xyx.mod.mpg.pay.intermodal.IntermodalAgent;
import com.meta.xyx.mod.mpg.pay.purchase.PurchaseAgent;

/**
 * 广播接收
 *
 */
public class WxPayBackReceiver extends BroadcastReceiver {

    /**
     * Public so that senders and receiver registration can use the same action string.
     */
    public static final String WXPAY_BACK_ACTION = "com.meta.mpg.WXPAY_BACK";
    /**
     * Matched with startsWith to choose which agent handles the order.
     */
    private static final String PURCHASE_ORDER_PREFIX = "M4E47";
    private static final String INTERMODAL_ORDER_PREFIX = "M4C59";

    @Override
    public void onReceive(Context context, Intent intent) {
        int payStatus = intent.getIntExtra("payStatus", -1);
        final String payOrderId = intent.getStringExtra("payOrderId");

        if(!TextUtils.isEmpty(payOrderId)) {
            if(payOrderId.startsWith(PURCHASE_ORDER_PREFIX)) {
                // Only status 0 is checked with the server; the query result, not the broadcast,
                // decides whether the payment succeeded.
                if (payStatus == 0) {
                    // Only payResult matters for this query, so onPay is left empty.
                    new QueryTask(MpgMode.Purchase, payOrderId, new PayCallback() {
                        @Override
                        public void onPay(String goods, String channel, int fee, int price, int payMethod,
                                          String callId, PayParams params) {
                        }

                        @Override
                        public void payResult(boolean success, String errMsg) {
                            // On success, the order id is passed on to paySuccess.
                            if (success) {
                                PurchaseAgent.paySuccess(payOrderId);
                            } else {
                                PurchaseAgent.payFail();
                            }
                        }
                    });
                } else {
                    PurchaseAgent.payFail();
                }
            } else if(payOrderId.startsWith(INTERMODAL_ORDER_PREFIX)) {
                if (payStatus == 0) {
                    new QueryTask(MpgMode.Intermodal, payOrderId, new PayCallback() {
                        @Override
                        public void onPay(String goods, String channel, int fee, int price, int payMethod,
                                          String callId, PayParams params) {
                        }

                        @Override
                        public void payResult(boolean success, String errMsg) {
                            // Forwards only the success flag; autoResolve is false and any error
                            // message is dropped.
                            IntermodalAgent.payBack(success, false, null);
                        }
                    });
                } else {
                    // For example, payStatus -1 from a missing extra ends the intermodal flow as a
                    // failure.
                    IntermodalAgent.payBack(false, false, null);
                }
            }
        }
    }
}
