// Stand-in for the host's ad service: it shows no ad, says which slot was asked, and reports the
// video as watched and closed (on the main looper), so the reward paths run.
package com.meta.xyx.component.ad

import android.os.Handler
import android.os.Looper
import host.HostExample

class AdManager {
    /** Whether a video is loaded: the run's settings ("adReady", default true). */
    fun isAdVideoReady(slot: Int): Boolean = HostExample.settings().adReady

    fun startGameAd(slot: Int, packageName: String?, callback: AdVideoShowCallback?) {
        startGameAd(slot, "", packageName, callback)
    }

    fun startGameAd(slot: Int, type: String?, packageName: String?, callback: AdVideoShowCallback?) {
        HostExample.log("ad", "slot $slot $type for $packageName")
        Handler(Looper.getMainLooper()).post { callback?.onVideoClose("video", slot.toString(), type ?: "") }
    }
}

@get:JvmName("adManagerInstance")
val adManager: AdManager = AdManager()

fun getAdManager(): AdManager = adManager
