package com.meta.xyx.pay;

import android.app.Activity;

import host.HostExample;

/**
 * Stand-in for the host's Alipay: it starts no payment and reports it as not made, unless a test
 * has set another answer.
 */
public class Alipay {
    private static boolean paid;

    public interface PayCallback {
        void onResult(boolean status);
    }

    /** For tests only: whether the next payments report as made. */
    public static void answerForTest(boolean status) {
        paid = status;
    }

    public static void startPay(Activity activity, String orderInfo, PayCallback callback) {
        HostExample.log("alipay", orderInfo + ": no payment started");
        callback.onResult(paid);
    }
}
