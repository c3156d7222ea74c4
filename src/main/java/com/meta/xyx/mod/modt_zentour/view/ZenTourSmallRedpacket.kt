/*
 * Shows a small floating red packet over the activity with the player's game money and keeps it in
 * step with claim and reset broadcasts. Construction inflates the layout once and requests the
 * money record for the game id. The answer arrives in userInfo, which sets the label and caches
 * the status and amount by package. A receiver is registered on the activity and removed, together
 * with its lifecycle callback, when that same activity is destroyed. show places the view in the
 * window and decides on each click which dialog to open.
 */
package com.meta.xyx.mod.modt_zentour.view

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.meta.log.L
import com.meta.xyx.ModViewInflate
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager
import com.meta.xyx.mod.modt_zentour.R
import com.meta.xyx.mod.modt_zentour.api.ZentourRequest
import com.meta.xyx.mod.modt_zentour.data.GameCurrencyStatus
import com.meta.xyx.mod.modt_zentour.data.PitchGameUtil
import com.meta.xyx.mod.modt_zentour.view.ZenTourOpenAnimator
import com.meta.xyx.mod.modt_zentour.view.ZenTourOpenView
import com.meta.xyx.mod.modt_zentour.view.ZenTourUserObtainView
import com.meta.xyx.utils.FloatBallUtil

/**
 * 小红包弹窗
 */

class ZenTourSmallRedpacket(private val pkg:String, private val activity:Activity) :ZentourRequest.GameCurrencyInfoImp {
    /**
     * Inflated once and reused by show, the labels and the sway animation.
     */
    private var inflate: View = ModViewInflate.inflate(R.layout.mod_zentour_small_redpacket)
    private val ivRedpacet: ImageView

    private val tvMoney: TextView
    private val swayAnimator = ZenTourOpenAnimator()
    private val zenTourReceiver = ZenTourBroadCast()

    init {
        ivRedpacet = inflate.findViewById(R.id.iv_redpacet)
        tvMoney=inflate.findViewById(R.id.tv_money)
        // This object receives the result through userInfo as a GameCurrencyInfoImp.
        ZentourRequest().requestGameMoneyRecord(PitchGameUtil.getGameId(pkg), this)



        val filter=IntentFilter()
        filter.addAction("action_obtain_value") //用户领取完成
        filter.addAction("action_unObtain")   //用户记录清空了
        activity.registerReceiver(zenTourReceiver, filter)
        // These callbacks fire for every activity in the application; the identity check below
        // limits cleanup to the host, so the receiver does not outlive it.
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(destroyed: Activity) {
                if (destroyed === activity) {
                    activity.unregisterReceiver(zenTourReceiver)
                    activity.application.unregisterActivityLifecycleCallbacks(this)
                }
            }
        })
        // Starts with the unobtained icon until a broadcast says otherwise.
        ivRedpacet.setImageResource(R.drawable.icon_small_redpacket_unobtain)



    }


    override fun userInfo(gameCurrencyStatus: GameCurrencyStatus) {
        // currencyValue is divided by 100 for display: 250 gives 2.5 and shows "2.5元", while 200
        // shows "2.0元".
        tvMoney.text=String.format("%s元",gameCurrencyStatus.currencyValue/100.0)

        PitchGameUtil.saveGameCurrencyStatus(pkg,gameCurrencyStatus)
        // Caches the raw amount that updateUserMoney later reads back.
        PitchGameUtil.saveGameMoney(pkg,gameCurrencyStatus.currencyValue.toLong())
    }



    /**
     * The pkg parameter shadows the constructor's pkg, so the click handler looks up the obtain
     * status for the package passed here.
     */
    fun show(locationX:Int,locationY:Int,gameStatus: String,pkg:String){
        val layoutParams = FloatBallUtil.getLayoutParams()
        // -2 is WRAP_CONTENT, so the window is sized to the inflated view.
        layoutParams.width = -2
        layoutParams.height = -2
        layoutParams.y=locationY
        layoutParams.x=locationX

        DialogWindowManager.showView(activity.windowManager,inflate,layoutParams)

        // The obtain status is read at click time: true opens ZenTourOpenView, false opens
        // ZenTourUserObtainView.
        ivRedpacet.setOnClickListener {
            L.d("MpgZenTourDelegate", "open style:${PitchGameUtil.getObtainStatus(pkg)}")

            if (PitchGameUtil.getObtainStatus(pkg)) {
                ZenTourOpenView(activity,pkg).show()
            } else {
                ZenTourUserObtainView(activity, PitchGameUtil.getGameId(pkg), pkg, false).show()
            }

        }
    }

    /**
     * 更新用户金币
     */
    fun updateUserMoney(){
        // Posts to the UI thread so callers on any thread can refresh the label; it shows the
        // cached amount and makes no new request.
        activity.runOnUiThread {
            val cacheGameMoney = PitchGameUtil.getGameMoney(pkg)
            L.d("MpgZenTourDelegate", "更新用户金币:${cacheGameMoney}")
            tvMoney.text=String.format("%s元",cacheGameMoney/100.0)
        }
    }

    inner class ZenTourBroadCast :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            L.d("MpgZenTourDelegate", "ZenTourBroadCast  onReceive:${intent?.action}")
            when (intent?.action) {
                "action_obtain_value" -> {
                    // Claim done: stops the sway, restores the unobtained icon and refreshes the
                    // money from cache.
                    swayAnimator.stopAnimSway()
                    ivRedpacet.setImageResource(R.drawable.icon_small_redpacket_unobtain)
                    updateUserMoney()
                }
                "action_unObtain" -> {
                    // Record cleared: starts swaying the view, switches to the obtain icon and
                    // blanks the amount.
                    swayAnimator.startAnimSway(inflate)
                    ivRedpacet.setImageResource(R.drawable.icon_small_redpacket_obtain)
                    tvMoney.text=""
                }
            }
        }

    }


}
