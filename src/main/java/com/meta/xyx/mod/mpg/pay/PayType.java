/*
 * Integer codes for the payment method, plus a sentinel value meaning no payment.
 */
package com.meta.xyx.mod.mpg.pay;

public class PayType {

    /**
     * 不需要支付
     */
    public static final int RESET = -1;
    /**
     * 微信支付
     */
    public static final int WXPAY = 0;
    /**
     * 支付宝
     */
    public static final int ALIPAY = 2;

}
