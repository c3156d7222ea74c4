/*
 * Plain int constants rather than an enum, so they compare directly with raw integer status
 * values.
 */
package com.meta.xyx.mod.mpg.pay.pay;

/**
 * 订单状态
 *  0-支付中，1-支付成功，2-未支付，3-支付关闭，4-支付退款，5-支付撤销，6-支付失败
 */
public class OrderStatus {
    public static final int PAYING = 0;
    public static final int PAY_SUCCESS = 1;
    public static final int NOT_PAY = 2;
    public static final int PAY_CLOSE = 3;
    public static final int PAY_REFUND = 4;
    public static final int PAY_REVOKE = 5;
    public static final int PAY_ERROR = 6;



}
