// Stand-in for the host's notch detector: none of the makers' notch settings exist off their
// devices, so no notch is reported.
package com.meta.xyx.utils

import android.content.Context

object NotchScreenTool {
    fun isNotch_VIVO(context: Context): Boolean = false

    fun isNotch_XIAOMI(context: Context): Boolean = false

    fun isNotch_HUAWEI(context: Context): Boolean = false

    fun isNotch_OPPO(context: Context): Boolean = false

    fun getNotchSize_HUAWEI(context: Context): IntArray = intArrayOf(0, 0)
}
