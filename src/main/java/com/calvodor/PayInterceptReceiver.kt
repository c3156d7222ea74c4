/*
 * Listens for payment-result broadcasts and, on success, moves the matching pending order into the
 * paid list. getIntentFilter gives the three actions this receiver must be registered with.
 * onReceive drops every status except 0, and savePaidListJson then compares the broadcast order id
 * with the stored pending order. Stamping lastTimestamp both records the payment time and marks
 * the order as handled.
 */
package com.calvodor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.meta.xyx.utils.loge

class PayInterceptReceiver : BroadcastReceiver() {

    companion object {
        const val GAME_PAY_SUCCESS = 0

        fun getIntentFilter(): IntentFilter {
            val filter = IntentFilter()
            filter.addAction("com.meta.mpg.WXPAY_BACK")
            filter.addAction("com.meta.mpg.PAY_RETURN")
            filter.addAction("com.meta.mpg.ALIPAY_BACK")
            return filter
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // A missing payStatus extra reads as -1, so it is treated as a failed payment.
        val errCode = intent.getIntExtra("payStatus", -1)
        val orderId = intent.getStringExtra("payOrderId")
        if (errCode != GAME_PAY_SUCCESS) return
        loge("orderId: $orderId == errCode: $errCode  packageName: ${context?.packageName}")
        savePaidListJson(orderId)
    }

    /**
     * 保存支付成功的订单信息
     * @param orderId String
     */
    private fun savePaidListJson(orderId: String?) {
        val orderInfo = CertificationUtils.getPayInterceptBean()
        if (orderInfo != null) {
            // Skips a different order, or one already stamped with a non-zero time. This keeps one
            // order from being appended twice when several of the three actions or repeated
            // broadcasts arrive for it.
            if (orderInfo.orderId != orderId || orderInfo.lastTimestamp != 0L) return
            loge("支付的订单信息: $orderInfo.toString()")
            val paidList = CertificationUtils.getPaidList()
            orderInfo.lastTimestamp = System.currentTimeMillis()
            paidList.add(orderInfo)
            CertificationUtils.savePaidListJson(paidList)
            // Writing the stamped bean back persists the non-zero timestamp, so the duplicate
            // check above holds for later broadcasts.
            CertificationUtils.savePayInterceptBean(orderInfo)
        }
    }
}
