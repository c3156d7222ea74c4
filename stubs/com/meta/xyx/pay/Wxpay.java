package com.meta.xyx.pay;

import android.content.Intent;

import bridge.call.MetaCore;

import host.HostExample;

/**
 * Stand-in for the host's WeChat Pay: it starts no payment. The host's WeChat result broadcast
 * (com.meta.mpg.WXPAY_BACK) reports the payment as not made (payStatus -2, cancelled), unless a
 * test has set another answer.
 */
public class Wxpay {
    private static int payStatus = -2;

    /** For tests only: the payStatus that the next results report (0 = paid). */
    public static void answerForTest(int status) {
        payStatus = status;
    }

    public static void startPay(String partnerid, String prepayid, String noncestr, String timestamp, String sign, String orderId) {
        HostExample.log("wxpay", "order " + orderId + " (prepay " + prepayid + "): no payment started");
        Intent result = new Intent("com.meta.mpg.WXPAY_BACK");
        result.putExtra("payStatus", payStatus);
        result.putExtra("payOrderId", orderId);
        MetaCore.getContext().sendBroadcast(result);
    }
}
