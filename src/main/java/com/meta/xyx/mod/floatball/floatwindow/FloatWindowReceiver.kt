/*
 * Broadcast receiver that delivers a file-choice result to a callback held in shared mod-level
 * variables. The int extra mChooseFileType picks the target: 1 means the single-Uri callback
 * modGameUploadMsg, and 2 means the array callback modGameFilePathCallback. Any other value,
 * including the default 0, is ignored. After delivery the chosen variable is set to null, so a
 * stored callback is answered once and later broadcasts reach nothing until a new callback is
 * stored.
 */
package com.meta.xyx.mod.floatball.floatwindow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.meta.xyx.mod.modGameFilePathCallback
import com.meta.xyx.mod.modGameUploadMsg
import com.meta.xyx.utils.LogUtil

/**
 * 做模组相关的接收 Intent
 */
class FloatWindowReceiver : BroadcastReceiver() {

    private val TAG = "FloatWindowReceiver"
    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.d(TAG, "onReceive: intent: $intent  extra: ${intent.extras}")
        when (intent.getIntExtra("mChooseFileType", 0)) {
        // ValueCallback<Uri>
            1 -> {
                LogUtil.d(TAG, "onReceive: 111111111  modGameUploadMsg: ${modGameUploadMsg == null}")
                // A missing "result" extra still answers the callback, with null.
                val data = intent.getParcelableExtra<Uri?>("result")
                if (data != null) {
                    LogUtil.d(TAG, "onReceive:22222222  modGameUploadMsg: $modGameUploadMsg")
                    modGameUploadMsg?.onReceiveValue(data)
                } else {
                    modGameUploadMsg?.onReceiveValue(null)
                }
                // clear
                modGameUploadMsg = null
            }

        // ValueCallback<Array<Uri>>
            2 -> {
                LogUtil.d(TAG, "onReceive: 3333333 modGameFilePathCallback: ${modGameFilePathCallback == null}")
                LogUtil.d(TAG, "onReceive: 3333333 result2222: ${intent.getParcelableArrayExtra("result")}")
                // A missing array, an empty array, or an array whose first element is not a Uri
                // all answer the callback with null.
                val parcelableArrayExtra = intent.getParcelableArrayExtra("result")
                if (parcelableArrayExtra != null) {
                    LogUtil.d(TAG, "onReceive: 44444  modGameFilePathCallback: $modGameFilePathCallback")
                    when {
                        parcelableArrayExtra.isEmpty() -> {
                            LogUtil.d(TAG, "onReceive: 44444   11111111")
                            modGameFilePathCallback?.onReceiveValue(null)
                        }
                        // Only the first element's type is checked before every element is cast to
                        // Uri. For example, a three-element array of Uris becomes an Array<Uri> of
                        // size 3.
                        parcelableArrayExtra[0] is Uri -> {
                            LogUtil.d(TAG, "onReceive: 44444   22222222")
                            val array = Array(parcelableArrayExtra.size) { parcelableArrayExtra[it] as Uri }
                            modGameFilePathCallback?.onReceiveValue(array)
                        }
                        else -> {
                            LogUtil.d(TAG, "onReceive: 44444   333333333")
                            modGameFilePathCallback?.onReceiveValue(null)
                        }
                    }
                } else {
                    modGameFilePathCallback?.onReceiveValue(null)
                }
                // clear
                modGameFilePathCallback = null
            }
        }
    }


}
