/*
 * onPay reports a chosen payment with its PayParams; payResult reports the final outcome.
 */
package com.meta.xyx.mod.mpg.pay.pay;

public interface PayCallback {
    void onPay(String goods, String channel, int fee, int price, int payMethod, String callId, PayParams params);
    void payResult(boolean success, String errMsg);
}
