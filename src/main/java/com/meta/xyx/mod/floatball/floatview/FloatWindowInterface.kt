/*
 * Contract for a floating window that can be shown and hidden, either directly or with animation.
 */
package com.meta.xyx.mod.floatball.floatview

import android.app.Activity

interface FloatWindowInterface {

    fun show(activity: Activity)

    fun hide()

    fun animationShow(activity: Activity)

    fun animationHide(animationAfterAction: (() -> Unit)? = null)
}
