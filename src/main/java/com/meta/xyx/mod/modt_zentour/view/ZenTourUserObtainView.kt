/*
 * Shows a reward popup for one game package and handles the result of a reward request. When
 * isShowAd is set, the constructor requests a reward and registers this object as the callback. A
 * successful result adds the award to the package's stored money, updates the popup text, sends a
 * broadcast and clears the obtain flag. show() fills in the balance and withdrawal threshold on
 * the UI thread. Its withdraw button either opens the wallet activity or shows
 * ZenTourWithdrawTipsView, depending on whether the balance reaches the threshold.
 */
package com.meta.xyx.mod.modt_zentour.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import bridge.call.MetaCore

import com.meta.analytics.core.Analytics
import com.meta.log.L
import com.meta.xyx.Constants
import com.meta.xyx.mod.modt_zentour.R
import com.meta.xyx.mod.modt_zentour.ZenTourManagerView
import com.meta.xyx.mod.modt_zentour.api.ZentourRequest
import com.meta.xyx.mod.modt_zentour.data.GameCurrencyStatus
import com.meta.xyx.mod.modt_zentour.data.PitchGameUtil
import com.meta.xyx.utils.DisplayUtil
import com.meta.xyx.utils.ToastUtil

class ZenTourUserObtainView(private val activity: Activity?, gameId: Long, private val gamePack: String, isShowAd: Boolean) : ZentourRequest.UserInfoImp {

    private var zenTourManagerView: ZenTourManagerView? = null
    private var tvTitle: TextView? = null
    private var tvCondition: TextView? = null
    private var tvMoney: TextView? = null
    private var tvGamename: TextView? = null
    /**
     * Set only inside show(), so gotoWithDraw sends a null cash type if show() has not run or
     * found no status.
     */
    private var gameCurrencyStatus: GameCurrencyStatus? = null

    init {
        zenTourManagerView = ZenTourManagerView(activity, R.layout.mod_zentour_user_info, DisplayUtil.dip2px(280f), DisplayUtil.dip2px(360f))
        tvTitle = zenTourManagerView?.findViewById(R.id.tv_title)
        tvCondition = zenTourManagerView?.findViewById(R.id.tv_condition)
        tvMoney = zenTourManagerView?.findViewById(R.id.tv_money)
        tvGamename = zenTourManagerView?.findViewById(R.id.tv_gamename)


        // The request runs during construction, so obtainValue or obtainFailed may arrive before
        // or after show() is called.
        if (isShowAd) {
            val zentourRequest = ZentourRequest()
            zentourRequest.requestObtainReward(gameId, this)
        }
    }

    override fun obtainFailed(errorMessage: String) {
        L.d("MpgZenTourDelegate", "obtainFailed:$errorMessage")
        // Closes the popup before showing the error, so a failed reward never leaves a stale popup
        // on screen.
        zenTourManagerView?.dismiss()
        ToastUtil.show(errorMessage)
    }

    override fun obtainValue(award: Double) {
        L.d("MpgZenTourDelegate", "obtainValue:")
        // Amounts are kept in hundredths. A stored 300 plus an award of 50.0 gives 350.0.
        val gameMoney = PitchGameUtil.getGameMoney(gamePack) + award
        // toLong() drops any fractional part of the new total before it is saved.
        PitchGameUtil.saveGameMoney(gamePack, gameMoney.toLong())

        // Dividing by 100 turns hundredths into the displayed amount: 350.0 becomes "3.5".
        tvTitle?.text = String.format("余额%s元", (gameMoney / 100).toString())
        tvMoney?.text = String.format("%s元", (award / 100).toString())
        activity?.let {
            val intent = Intent()
            intent.action = "action_obtain_value"
            activity.sendBroadcast(intent)

        }
        // Clears the package's obtain status once the award has been stored and announced.
        PitchGameUtil.saveObtainStatus(gamePack, false)
    }


    fun show() {
        activity?.runOnUiThread {
            gameCurrencyStatus = PitchGameUtil.getGameCurrencyStatus(gamePack)
            // With no currency status for the package, the popup is never shown and no listeners
            // are set.
            gameCurrencyStatus?.let { status ->

                tvCondition?.text = String.format("满%s元才能提现", (status.minWithdrawValue / 100).toString())

                val gameMoney = PitchGameUtil.getGameMoney(gamePack)
                Analytics.kind("event_unpacked_popup_reward_success")
                        .put("packageName", gamePack)
                        .put("currencyValue", gameMoney)
                        .send()
                tvTitle?.text = String.format("余额%s元", (gameMoney / 100.0).toString())
                zenTourManagerView?.show()

                tvGamename?.text = PitchGameUtil.getGameName(gamePack)
                zenTourManagerView?.initViewClickListener(View.OnClickListener { v ->
                    val id = v.id
                    if (id == R.id.iv_close) {
                        zenTourManagerView?.dismiss()
                    } else if (id == R.id.iv_withdraw_txt) {
                        val gameMoney = PitchGameUtil.getGameMoney(gamePack)
                        Analytics.kind("event_jump_withdraw")
                                .put("packageName", gamePack)
                                .put("gameMoney", gameMoney)
                                .send()
                        // With a minimum of 1000 and a balance of 800, the tips popup is shown
                        // with the limit 1000.0.
                        if (gameMoney >= status.minWithdrawValue) {
                            gotoWithDraw()
                            zenTourManagerView?.dismiss()
                        } else {
                            ZenTourWithdrawTipsView(activity, status.minWithdrawValue).show()
                        }
                    }
                }, R.id.iv_close, R.id.iv_withdraw_txt)
            }
        }
    }

    /**
     * First tries to build an explicit Intent from a class loaded through MetaCore's context. If
     * loading throws, it falls back to naming the same activity in the default package.
     */
    fun gotoWithDraw() {
        var intent: Intent
        try {
            val clsPlugin = MetaCore.getContext().classLoader.loadClass("com.meta.xyx.wallet.WithDrawActivity")
            intent = Intent(null, clsPlugin)
            // The cash type comes from the status read in show(). Both branches attach it.
            intent.putExtra("cash_type", gameCurrencyStatus?.currencyType)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Class not loadable here: address the host app's activity by component name instead
            intent = Intent()
            intent.putExtra("cash_type", gameCurrencyStatus?.currencyType)
            intent.setClassName(Constants.DEFAULT_PACKAGE_NAME, "com.meta.xyx.wallet.WithDrawActivity")
        }

        activity?.startActivity(intent)
    }
}
