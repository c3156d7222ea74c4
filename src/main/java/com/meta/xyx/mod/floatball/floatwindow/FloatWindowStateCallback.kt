/*
 * Base listener with empty hooks for floating window show and hide events; subclasses override
 * only what they need.
 */
package com.meta.xyx.mod.floatball.floatwindow

import android.app.Activity

open class FloatWindowStateCallback {

    // 这些函数的命名，请一定一定要让人能 见名知义
    open fun onFloatWindowShow(activity: Activity) {}
    open fun onFloatWindowHide() {}
    open fun onFloatWindowAnimationShowBefore(activity: Activity) {}
    open fun onFloatWindowAnimationHideAfter() {}

}
