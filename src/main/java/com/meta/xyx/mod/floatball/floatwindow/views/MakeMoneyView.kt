/*
 * Shows a floating-window panel with a pending coin or cash reward. It lets the user claim it, or
 * watch a video ad to multiply it. Each new instance starts in the tips state. On attach it
 * fetches reward data through getMakeMoneyData and switches to the gold, cash or tips layout
 * depending on the response. The companion flag shouldGetMakeMoneyData is cleared after a
 * successful fetch and set again when the float window finishes its hide animation, so a shown
 * view fetches again only after a hide. mAttachedToWindow guards the asynchronous callbacks so a
 * detached view is not updated.
 */
package com.meta.xyx.mod.floatball.floatwindow.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.example.eagleweb.shttplib.http.ErrorMessage
import com.meta.analytics.core.Analytics
import com.meta.xyx.ModContextManager
import com.meta.xyx.ModViewInflate
import com.meta.xyx.ads.BaseAdCallback
import com.meta.xyx.component.ad.AdVideoShowCallback
import com.meta.xyx.component.ad.getAdManager
import com.meta.xyx.data.SharedPrefUtil
import com.meta.xyx.mod.floatball.R
import com.meta.xyx.mod.floatball.floatview.FloatWindowManager
import com.meta.xyx.mod.floatball.floatwindow.FloatWindowStateCallback
import com.meta.xyx.mod.floatball.floatwindow.getDoubleReceiptData
import com.meta.xyx.mod.floatball.floatwindow.getMakeMoneyData
import com.meta.xyx.mod.floatball.floatwindow.getUserMoney
import com.meta.xyx.mod.floatball.floatwindow.doublereceipt.FloatDoubleReceiptManager
import com.meta.xyx.mod.floatball.newfloatball.NumberAnimTextView
import com.meta.xyx.newfloatball.data.NewFloatBallNetData
import com.meta.xyx.newfloatball.data.NewFloatBallRewawrd
import com.meta.xyx.utils.DensityUtil
import com.meta.xyx.utils.LogUtil
import com.meta.xyx.utils.OneClickUtil
import com.meta.xyx.utils.StringUtils

/**
 * 赚钱的FloatWindowView
 */
class MakeMoneyView @JvmOverloads constructor(
        mContext: Context,
        attrs: AttributeSet?,
        isVertical: Boolean
) : BaseFloatFrameLayout(mContext, attrs), View.OnClickListener {

    /**
     * Holds the reward being displayed; changeGoldOrCash sets it and showNoneGold clears it, and
     * the claim click does nothing while it is null.
     */
    private var makeMoneyData: NewFloatBallRewawrd.NewFloatBallRewawrdBean? = null

    /**
     * Each lazy lookup below caches its first result, so none may be read before init assigns
     * this; a read before that would store null for the life of the view.
     */
    private var mRootView: View? = null
    private val ll_make_money_tips_container: LinearLayout? by lazy { mRootView?.findViewById<LinearLayout>(R.id.ll_make_money_tips_container) }
    private val tv_make_game_know: TextView? by lazy { mRootView?.findViewById<TextView>(R.id.tv_make_game_know) }
    private val ll_make_money_cash_container: LinearLayout? by lazy { mRootView?.findViewById<LinearLayout>(R.id.ll_make_money_cash_container) }
    private val tv_gold_money: NumberAnimTextView? by lazy { mRootView?.findViewById<NumberAnimTextView>(R.id.tv_gold_money) }
    private val tv_gold_money_tips: TextView?  by lazy { mRootView?.findViewById<TextView>(R.id.tv_gold_money_tips) }
    private val tv_gold_total_get: TextView?  by lazy { mRootView?.findViewById<TextView>(R.id.tv_gold_total_get) }

    private val tv_gold_double_receipt: TextView?  by lazy { mRootView?.findViewById<TextView>(R.id.tv_gold_double_receipt) }
    private val fl_gold_double_receipt_container: FrameLayout?  by lazy { mRootView?.findViewById<FrameLayout>(R.id.fl_gold_double_receipt_container) }
    private val tv_gold_in_your_pocket: TextView?  by lazy { mRootView?.findViewById<TextView>(R.id.tv_gold_in_your_pocket) }
    private val tv_total_gold_money: TextView?  by lazy { mRootView?.findViewById<TextView>(R.id.tv_total_gold_money) }
    private val tv_total_cash_money: TextView?  by lazy { mRootView?.findViewById<TextView>(R.id.tv_total_cash_money) }


    /**
     * Forces a fetch on first attach of every new instance, even if an earlier instance cleared
     * the shared flag.
     */
    init {
        shouldGetMakeMoneyData = true
        LogUtil.d(TAG, "constructor: isVertical: $isVertical")
        mRootView = ModViewInflate.inflate(if (isVertical) R.layout.modt_make_money_vertical else R.layout.modt_make_money_horizontal)

        // -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
        addView(mRootView, ViewGroup.LayoutParams(-1, -1))
        showNoneGold()
    }

    /**
     * Shorthand for code creating the view without XML attributes.
     */
    constructor(context: Context, isVertical: Boolean) : this(context, null, isVertical)

    companion object {
        var TAG = MakeMoneyView::class.java.simpleName
        // Shared by all instances, so a successful fetch in one view suppresses fetching in the
        // next until the window is hidden.
        var shouldGetMakeMoneyData = true

        // One lazily created instance, so the same object added in onAttachedToWindow can be
        // removed in onDetachedFromWindow.
        private val shouldGetmakeMoneyDataCallback by lazy {
            object : FloatWindowStateCallback() {
                override fun onFloatWindowAnimationHideAfter() {
                    super.onFloatWindowAnimationHideAfter()
                    LogUtil.d(TAG, "onFloatWindowAnimationHideAfter: ")
                    shouldGetMakeMoneyData = true
                }
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttachedToWindow = true
        // Registering on every attach and removing on detach keeps the hide callback active only
        // while a view is on screen.
        FloatWindowManager.getFloatWindowStateCallbackList().add(shouldGetmakeMoneyDataCallback)
        LogUtil.d(TAG, "onAttachedToWindow: shouldGetMakeMoneyData: $shouldGetMakeMoneyData")
        if (shouldGetMakeMoneyData) {
            showMakeMoneyView()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAttachedToWindow = false
        LogUtil.d(TAG, "onDetachedFromWindow: ")
        // Removal matches the same companion object added on attach.
        FloatWindowManager.getFloatWindowStateCallbackList().remove(shouldGetmakeMoneyDataCallback)
    }


    override fun onClick(v: View) {
        // Clicks arriving within 500 ms of the previous one are dropped, so the claim and ad
        // actions cannot fire twice.
        if (OneClickUtil.checkQuikClickInTime(500)) return
        when (v.id) {
            R.id.tv_make_game_know -> {
                FloatWindowManager.getInstance().animationHide()
            }
            R.id.fl_gold_double_receipt_container -> {
                Analytics.kind("event_new_floatball_menu_muilty_button_click").send()
                showAd()
            }
            R.id.tv_gold_in_your_pocket -> {
                // Records the claim and shows a toast with getBounds text, e.g. "恭喜领取成功 50金币",
                // then hides the window.
                makeMoneyData?.let {
                    Analytics.kind("event_new_floatball_menu_obtain_now").send()
                    NewFloatBallNetData.obtainAward()
                    Toast.makeText(v.context, "恭喜领取成功 ${getBounds()}", Toast.LENGTH_SHORT).show()
                    FloatWindowManager.getInstance().animationHide()
                }
            }

        }
    }

    /**
     * Plays ad slot 501 only when it is ready; otherwise the user just sees the retry toast. The
     * window is hidden before the ad starts. If getMActivity returns null, no ad starts and no
     * toast appears.
     */
    private fun showAd() {
        if (mAttachedToWindow.not()) {
            return
        }
        if (getAdManager().isAdVideoReady(501)) {

            FloatWindowManager.getInstance().animationHide()

            FloatWindowManager.getMActivity()?.let { getAdManager().startGameAd(501, "xmbd", it.packageName, object : BaseAdCallback() {
                override fun onVideoShowFail(showId: String, channel: String, unitId: String, error: String) {
                    super.onVideoShowFail(showId, channel, unitId, error)
                    LogUtil.d(TAG, "onVideoShowFail: error: $error")
                    Toast.makeText(ModContextManager.getContext(), "暂时无法翻倍, 请稍候尝试", Toast.LENGTH_SHORT).show()

                }

                // Closing the video is what triggers the doubled claim; a show failure only
                // toasts.
                override fun onVideoClose(showId: String, channel: String, unitId: String) {
                    super.onVideoClose(showId, channel, unitId)
                    LogUtil.d(TAG, "onVideoClose: mAttachedToWindow: $mAttachedToWindow")
                    showDoubleReceipt()

                }
                override fun onVideoClick(showId: String, channel: String, unitId: String) {
                    super.onVideoClick(showId, channel, unitId)
                    LogUtil.d(TAG, "onVideoClick: ")
                }
            } as AdVideoShowCallback) }
        } else {
            Toast.makeText(ModContextManager.getContext(), "暂时无法翻倍, 请稍候尝试", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On success it claims the award and stores the returned data in
     * FloatDoubleReceiptManager.mLastGoldNumber. On failure it toasts and hides the window.
     */
    private fun showDoubleReceipt() {
        LogUtil.d(TAG, "showDoubleReceipt11111111: ")
        getDoubleReceiptData({
            NewFloatBallNetData.obtainAward()
            FloatDoubleReceiptManager.mLastGoldNumber = it.data
            LogUtil.d(TAG, "showDoubleReceipt: mLastGoldNumber: ${FloatDoubleReceiptManager.mLastGoldNumber}")
        }, {
            Toast.makeText(context, "领取失败", Toast.LENGTH_SHORT).show()
            FloatWindowManager.getInstance().animationHide()
        })

    }

    /**
     * Set by the attach and detach callbacks; showAd and both showMakeMoneyView callbacks return
     * early while it is false.
     */
    private var mAttachedToWindow: Boolean = false


    /**
     * Gold takes priority over cash: showGold 50 gives "50金币"; showGold 0 with showCash 1.5 gives
     * "1.5元"; both zero, or no data, gives "".
     */
    private fun getBounds(): String {

        makeMoneyData?.let {
            return if (it.showGold > 0) "${it.showGold}金币" else if (it.showCash > 0) "${it.showCash}元" else ""
        }

        return ""
    }


    /**
     * Response handling is skipped entirely when the view detached before the reply arrived.
     */
    private fun showMakeMoneyView() {
        LogUtil.d(TAG, "showMakeMoneyView: ")
        getMakeMoneyData({ successBean ->
            if (mAttachedToWindow.not()) {
                return@getMakeMoneyData
            }
            LogUtil.d(TAG, "success: bean: $successBean")
            // Only a success reply received while attached clears the flag; failures leave it set
            // so the next attach retries.
            shouldGetMakeMoneyData = false
            when {
                // Gold is tested before cash, so a reply with nonzero showGold and showCash shows
                // gold. Example: code 200, show 1, showGold 0, showCash 2.0 falls through to the
                // cash branch. Any other code or show value gives the tips state.
                successBean?.return_code == 200 && successBean.data != null && successBean.data?.show == 1 && successBean.data?.showGold != 0 -> {
                    showGold(successBean.data)
                    Analytics.kind("event_new_floatball_menu_muilty_gold").send()
                }

                successBean?.return_code == 200 && successBean.data != null && successBean.data?.show == 1 && successBean.data?.showCash != 0.0 -> {
                    showCash(successBean.data)
                    Analytics.kind("event_new_floatball_menu_gold").send()
                }

                else -> {
                    // Covers a null bean, a non-200 code, show not 1, or zero amounts in both
                    // fields.
                    showNoneGold()
                    Analytics.kind("event_new_floatball_menu_open").send()
                }
            }

        }, { errorMessage: ErrorMessage ->
            if (mAttachedToWindow.not()) {
                return@getMakeMoneyData
            }
            // The failure branch never touches the shared flag.
            LogUtil.d(TAG, "failed: msg: ${errorMessage.msg}")
            showNoneGold()
        })
    }

    @SuppressLint("SetTextI18n")
    private fun showGold(bean: NewFloatBallRewawrd.NewFloatBallRewawrdBean) {
        LogUtil.d(TAG, "showGold: bean: $bean")
        changeGoldOrCash(bean)
        tv_gold_total_get?.text = "累计获得${bean.gold}金币"
        tv_gold_money_tips?.text = "金币"
        tv_gold_money?.setNumberString(bean.showGold.toString())
        // The number animation runs only for a positive amount.
        tv_gold_money?.setEnableAnim(bean.showGold > 0)

        fl_gold_double_receipt_container?.let { container->
            LogUtil.d(TAG, "showGold: multiplys: ${bean.multiplys}")
            // A zero or negative multiplier hides the double button and detaches its listener, so
            // a stale click cannot start an ad.
            if (bean.multiplys > 0) {
                container.visibility = View.VISIBLE
                container.setOnClickListener(this)

                tv_gold_double_receipt?.let {
                    // Builds two text segments at 15sp and 16sp, each with its own boolean flag,
                    // e.g. "金币" and " X3倍！".
                    it.text = StringUtils.getTextSpannable(arrayOf("金币", " X${bean.multiplys}倍！"), intArrayOf(DensityUtil.sp2px(container.context, 15F), DensityUtil.sp2px(container.context, 16F)), booleanArrayOf(false, true))

                    val targetMultiple = SharedPrefUtil.getInt("data_hoverball_reward_configuration")
                    LogUtil.d(TAG, "showGold: targetMultiple: $targetMultiple")
                    // Pulse the multiplier text when the reward reaches the configured multiple
                    if (bean.multiplys >= targetMultiple) {
                        // Eleven keyframes across 2000 ms with a linear interpolator puts 200 ms
                        // between values. The scale peaks at 1.2 at 400, 1000 and 1600 ms. With
                        // repeatCount 50 the animation plays 51 times, about 102 seconds.
                        val animator = ObjectAnimator.ofPropertyValuesHolder(it,
                                PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1.1f, 1.2f, 1.1f, 1.1f, 1.2f, 1.1f, 1.1f, 1.2f, 1.1f, 1.1f),
                                PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1.1f, 1.2f, 1.1f, 1.1f, 1.2f, 1.1f, 1.1f, 1.2f, 1.1f, 1.1f)
                        )
                        animator.duration = 2000
                        animator.repeatCount = 50
                        animator.interpolator = LinearInterpolator()
                        animator.addListener(object : AnimatorListenerAdapter() {
                            // Removes the finished animator from mAnimatorList so the list holds
                            // only running animators.
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                mAnimatorList.remove(animation)
                            }
                        })
                        // Added before start so the list includes it while it runs.
                        mAnimatorList.add(animator)
                        animator.start()
                    }

                }
            } else {
                container.visibility = View.GONE
                container.setOnClickListener(null)
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun showCash(bean: NewFloatBallRewawrd.NewFloatBallRewawrdBean) {
        LogUtil.d(TAG, "showCash: bean: $bean")
        changeGoldOrCash(bean)
        tv_gold_total_get?.text = "累计获得${bean.cash}元"
        tv_gold_money_tips?.text = "元"
        tv_gold_money?.setNumberString(bean.showCash.toString())
        tv_gold_money?.setEnableAnim(bean.showCash > 0)

        fl_gold_double_receipt_container?.let {
            it.visibility = View.GONE
            it.setOnClickListener(null)
        }

    }

    @SuppressLint("SetTextI18n")
    private fun changeGoldOrCash(bean: NewFloatBallRewawrd.NewFloatBallRewawrdBean) {
        makeMoneyData = bean
        ll_make_money_tips_container?.visibility = View.GONE
        ll_make_money_cash_container?.visibility = View.VISIBLE
        tv_gold_in_your_pocket?.setOnClickListener(this)

        // Placeholders stay until getUserMoney calls back with the totals.
        tv_total_gold_money?.text = "--"
        tv_total_cash_money?.text = "--元"
        getUserMoney({ gold, cash ->
            tv_total_gold_money?.text = gold
            tv_total_cash_money?.text = cash + "元"
        })
    }

    /**
     * Resets to the tips state. Clearing makeMoneyData makes the claim click a no-op, and the
     * "know" button hides the window.
     */
    private fun showNoneGold() {
        makeMoneyData = null
        LogUtil.d(TAG, "showNone: ")
        ll_make_money_cash_container?.visibility = View.GONE
        ll_make_money_tips_container?.visibility = View.VISIBLE
        tv_make_game_know?.setOnClickListener(this)
    }

}
