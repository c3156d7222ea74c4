/*
 * Holds one intercepted payment's amount, game package, order id and last payment time. Two
 * objects are equal by orderId alone, so a set or map keeps one entry per order.
 */
package com.calvodor

import com.meta.xyx.utils.DateUtil
import java.util.Date

class PayInterceptBean(val cash: String,  //金额
                       val pkg: String, //游戏包名
                       var lastTimestamp: Long = 0//最后一次支付时间戳
                        , val orderId: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayInterceptBean) return false

        if (orderId != other.orderId) return false

        return true
    }

    override fun hashCode(): Int {
        return orderId.hashCode()
    }

    override fun toString(): String {
        return "PayInterceptBean(cash='$cash'" +
            ", pkg='$pkg'" +
                ", lastTimestamp=$lastTimestamp" +
                ", orderId='$orderId')" + lastTimestampText()
    }

    /**
     * Formats lastTimestamp with DateUtil, and the default of 0 gives the epoch instant.
     */
    fun lastTimestampText(): String {
        return DateUtil.date2Str(Date(lastTimestamp))
    }
}
