/*
 * Routes host callbacks and messages into a red-packet feature for a game package. onActivity
 * stores the latest Activity in ModActivityManager, and sendMsgToMod later hands that Activity to
 * the small red-packet view and the open view. onApplicationCreate, at timing 2, starts a lookup
 * of the game's id and name and resets the stored obtain status for the package to false.
 * sendMsgToMod is gated by a toggle, then dispatches on the message's "action" entry.
 */
package com.meta.xyx.mod.modt_zentour

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.os.Bundle

import com.meta.xyx.mod.IMod
import com.meta.xyx.mod.modt_zentour.api.ZentourRequest
import com.meta.xyx.mod.modt_zentour.data.PitchGameUtil
import com.meta.xyx.mod.modt_zentour.plugin.ModActivityManager
import com.meta.xyx.mod.modt_zentour.view.ZenTourOpenView
import com.meta.xyx.toggle.ToggleControl

import com.meta.xyx.mod.modt_zentour.view.ZenTourSmallRedpacket

class MpgZenTourDelegate : IMod {

    private val ACTION_HONGBAO_ICON = "hongbao_icon"
    private val ACTION_HONGBAO_IMG = "hongbao_img"

    /**
     * Overwrites the shared current activity on every callback whatever the status, so views
     * opened later attach to the most recently reported activity.
     */
    override fun onActivity(mActivity: Activity, status: Int) {
        ModActivityManager.getInstance().currentActivity = mActivity
    }

    override fun onActivityBundle(activity: Activity, status: Int, bundle: Bundle) {
    }

    override fun onIntent(action: String, component: ComponentName, bundle: Bundle) {
    }

    override fun onApplicationCreate(application: Application, timing: Int) {
        if (timing == 2) {
            val gameId = ZentourRequest()
            val gamePkgName = application.packageName
            gameId.requestGameId(gamePkgName)
            PitchGameUtil.saveObtainStatus(gamePkgName, false)
        }
    }

    fun sendMsgToMod(map: Map<String, Any>) {
        //获取开关信息 控制该功能
        val control = ToggleControl.getValue("control_zentour_redpacket", 0) as Int?
        if (control != null && control == 0) {
            return
        }
        // A missing "action" key becomes the string "null", which matches no branch, so the
        // message is ignored.
        val action = map["action"].toString()
        val gamePkgName = map["pkg"].toString()
        when (action) {
            ACTION_HONGBAO_ICON -> {
                //悬浮窗显示出来后 获取其坐标信息 然后更新小红包位置
                val x = map["locationX"] as Int
                val y = map["locationY"] as Int
                val status = map["gameStatus"] as String
                PitchGameUtil.saveSmallRedPacketLocation(x, y)
                ZenTourSmallRedpacket(gamePkgName, ModActivityManager.getInstance().currentActivity).show(x, y, status, gamePkgName)
            }
            ACTION_HONGBAO_IMG -> {
                val obtained = PitchGameUtil.getObtainStatus(gamePkgName)
                //根据gamePackage获取游戏详情里是否获取奖励默认false 可以点击
                if (!obtained) {
                    val zenTourOpenView = ZenTourOpenView(ModActivityManager.getInstance().currentActivity, gamePkgName)
                    zenTourOpenView.show()
                }
            }
        }
    }
}
