/*
 * Gates a game-wallet payment behind real-name certification checks and stores the pending order.
 * The constructor registers four intercept commands in a fixed order: guest, not identified,
 * single-charge limit, then keep-charge. All four share one IdentifyCertificationHelper built for
 * the package. canPayGame walks them in that order, shows the dialog of the first one that matches
 * and refuses the payment. saveOrderData persists the current order as JSON in the certification
 * MMKV store.
 */
package com.calvodor

import android.app.Activity

import com.google.gson.Gson
import com.meta.xyx.personal.IdentifyCertificationUtil
import com.meta.xyx.utils.MMKVManager
import com.tencent.mmkv.MMKV

import java.util.LinkedList

class PayInterceptHelper(activity: Activity?, val pkg: String?, cash: String?) {

    /**
     * Insertion order is evaluation order, so the earliest registered intercept that matches wins.
     */
    private val interceptList: LinkedList<IPayIntercept> = LinkedList<IPayIntercept>()
    private val helper: IdentifyCertificationHelper = IdentifyCertificationHelper(pkg)
    private val mGson = Gson()


    private val mmkv: MMKV = MMKVManager.getCertificationMMKV()

    /**
     * 注册实名认证拦截指令
     */
    init {
        // The registration order below decides which dialog appears. For example, a guest who also
        // exceeds a charge limit sees only the guest dialog.
        val guestIntercept = IPayIntercept.UserGuestIntercept(activity, helper)
        val notIdentifyIntercept = IPayIntercept.UserNotIdentifyIntercept(activity, helper)
        val singleChargeLimitIntercept = IPayIntercept.UserSingleChargeLimitIntercept(activity, helper, cash)
        val keepChargeIdentifyIntercept = IPayIntercept.UserKeepChargeIdentifyIntercept(activity, helper, cash)

        setInterceptCommand(guestIntercept)
        setInterceptCommand(notIdentifyIntercept)
        setInterceptCommand(singleChargeLimitIntercept)
        setInterceptCommand(keepChargeIdentifyIntercept)
    }

    /**
     * 注册拦截命令
     * @param intercept IPayIntercept
     */
    private fun setInterceptCommand(intercept: IPayIntercept) {
        interceptList.add(intercept)
    }

    /**
     * 调起是否支付游戏钱包
     * @return Boolean true ,false 拦截
     */
    fun canPayGame(): Boolean {

        // When certification is not to be shown, no intercept is consulted and payment is always
        // allowed.
        if (!IdentifyCertificationUtil.showIdentifyCertification())
            return true


        for (iPayIntercept in interceptList) {
            // Only the first matching intercept shows its dialog; the intercepts after it are not
            // checked.
            if (iPayIntercept.shouldIntercept()) {
                iPayIntercept.showInterceptDialog()
                return false
            }
        }
        return true
    }

    /**
     * 保存当前订单信息
     * @param cash String?
     * @param orderId String?
     */
    fun saveOrderData(cash: String?, orderId: String?) {
        // A single slot: each call overwrites the previously saved order, and null cash, package
        // or order id are stored as empty strings.
        mmkv.putString("user_order_json", mGson.toJson(
                PayInterceptBean(cash ?: "", pkg ?: "", orderId = orderId ?: "")
        ))
    }

}
