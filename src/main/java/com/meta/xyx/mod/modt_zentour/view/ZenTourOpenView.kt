/*
 * Builds a fixed-size reward dialog for one game package and drives it. show asks ZentourRequest
 * whether a reward can be obtained, passing itself as the CanAwardImp whose callbacks are
 * showDialog and closeDialog, and wires the open and close buttons. Opening plays a rewarded video
 * when one is ready and then shows ZenTourUserObtainView; closing, or opening with no video ready,
 * runs the ZenTourOpenAnimator shrink before dismissing. Dialog changes are posted to the main
 * looper, so callbacks may arrive on any thread.
 */
package com.meta.xyx.mod.modt_zentour.view

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.meta.analytics.core.Analytics
import com.meta.log.L
import com.meta.xyx.ads.BaseAdCallback
import com.meta.xyx.component.ad.adManager
import com.meta.xyx.mod.modt_zentour.R
import com.meta.xyx.mod.modt_zentour.ZenTourManagerView
import com.meta.xyx.mod.modt_zentour.api.ZentourRequest
import com.meta.xyx.mod.modt_zentour.data.PitchGameUtil
import com.meta.xyx.utils.DisplayUtil

class ZenTourOpenView constructor(rActivity: Activity?, rGamePack: String) : ZentourRequest.CanAwardImp {
    private val uiHandler: Handler =  Handler(Looper.getMainLooper())
    val activity = rActivity
    private val gamePack = rGamePack

    /**
     * Dialog is 280 x 360 dp; the child views below are looked up once, at construction, from its
     * layout.
     */
    private var zenTourManagerView: ZenTourManagerView? = ZenTourManagerView(activity, R.layout.mod_zentour_open_ad_info, DisplayUtil.dip2px(280f), DisplayUtil.dip2px(360f))
    private val rlParent: RelativeLayout? = zenTourManagerView?.findViewById(R.id.rl_parent)
    private val ivOpen: ImageView? = zenTourManagerView?.findViewById(R.id.iv_open)
    private val ivClose: ImageView? = zenTourManagerView?.findViewById(R.id.iv_close)
    private val tvDesc: TextView? = zenTourManagerView?.findViewById(R.id.tv_desc)

    /**
     * Derived from the package name once, when the object is built.
     */
    var gameId: Long = PitchGameUtil.getGameId(gamePack)

    override fun showDialog() {
        Analytics.kind("event_unpacked_popup_show")
                .put("packageName", gamePack)
                .send()

        uiHandler.post(object : Runnable {
            override fun run() {
                // 动态显示奖励描述到tvDesc
                val gameCurrencyStatus = PitchGameUtil.getGameCurrencyStatus(gamePack)
                // If getGameCurrencyStatus returns null, toString on the null result makes tvDesc
                // show the text "null".
                val desc = gameCurrencyStatus?.desc.toString()
                L.d("MpgZenTourDelegate", "desc:$desc")
                tvDesc?.text = desc


                zenTourManagerView?.show()
            }
        })
    }

    override fun closeDialog(errorMsg: String) {
        L.d("MpgZenTourDelegate", "hide ad view:" + errorMsg)
        uiHandler.post(object : Runnable {
            override fun run() {
                zenTourManagerView?.dismiss()
            }
        })
    }

    public fun show() {
        // The request is sent before the click listener is posted, so the listener is attached on
        // the main thread whatever the request does.
        ZentourRequest().canObtainReward(gameId, this)
        uiHandler.post(object : Runnable {
            override fun run() {
                zenTourManagerView?.initViewClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        when (v?.id) {
                            R.id.iv_open -> {
                                playAd()
                            }
                            R.id.iv_close -> {
                                L.d("MpgZenTourDelegate", "close ad view")
                                // The animated dismiss finishes asynchronously, so the click event
                                // is sent before the dialog is gone.
                                animatorZentourDismiss()
                                Analytics.kind("event_unpacked_popup_close_click")
                                        .put("packageName", gamePack)
                                        .send()
                            }
                        }
                    }
                }, R.id.iv_open, R.id.iv_close)
            }
        })
    }

    public fun animatorZentourDismiss() {
        // A new animator is made per call, so it reads the current screen size; if currentView()
        // is null, the callback never runs and nothing after it happens.
        ZenTourOpenAnimator().closeOpenViewAnimator(zenTourManagerView?.currentView(), object : ZenTourOpenAnimator.AnimatorStatusImp {
            override fun animatorEnd() {
                zenTourManagerView?.dismiss()
                if (activity != null) {
                    val intentSend = Intent()
                    intentSend.action = "action_unObtain"
                    // Status is saved before the broadcast goes out; with a null activity neither
                    // happens, though the dialog is still dismissed.
                    PitchGameUtil.saveObtainStatus(gamePack, true)
                    activity.sendBroadcast(intentSend)
                }
            }
        })
    }

    internal fun playAd() {
        Analytics.kind("event_unpacked_popup_open_click")
                .put("packageName", gamePack)
                .send()
        // The same placement 1601 is checked for readiness and then started.
        if (adManager.isAdVideoReady(1601)) {
            if (zenTourManagerView != null) {
                // Dismissed at once, with no animation, before the video starts.
                zenTourManagerView?.dismiss()
            }
            adManager.startGameAd(
                    1601, gamePack, object : BaseAdCallback() {
                override fun onVideoClose(
                    showId: String,
                    channel: String,
                    unitId: String
                ) {
                    super.onVideoClose(showId, channel, unitId)
                    //领取优惠券信息的弹窗（领取成功or领取失败）
                    L.d("MpgZenTourDelegate", "show user award info view:该展示用户领取信息图了")
                    // Shown only after the video closes, with the same activity, gameId and
                    // package.
                    ZenTourUserObtainView(
                            activity,
                        gameId,
                        gamePack,
                        true).show()
                }
            }
            )
        } else {
            Toast.makeText(activity, "当前暂无视频资源，请稍后再试", Toast.LENGTH_SHORT).show()
            // With no video ready, the dialog leaves through the same animated path as the close
            // button, including saving the status and sending the broadcast.
            animatorZentourDismiss()
            L.d("MpgZenTourDelegate", "no ad recource")
        }
    }
}
