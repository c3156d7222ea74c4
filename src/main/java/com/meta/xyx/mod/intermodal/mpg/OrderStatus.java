/*
 * Status codes that MpgHandler's queryOrder compares with the server's data value; 0 keeps
 * polling, while 1 through 6 end the query.
 */
package com.meta.xyx.mod.intermodal.mpg;

public class OrderStatus {
    public static final int  PAYING = 0; //支付中
    public static final int  PAY_SUCCESS = 1; //支付成功
    public static final int  NOT_PAY = 2; //未支付
    public static final int  PAY_CLOSE = 3; //没有支付关闭
    public static final int  PAY_REFUND = 4; //转入退款
    public static final int  PAY_REVOKE = 5; //已撤销
    public static final int  PAY_ERROR = 6; //支付失败
}
