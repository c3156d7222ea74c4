/*
 * Base FrameLayout for float-window views: subclasses add animators to mAnimatorList, and when the
 * view is detached each one is stopped and the list is emptied.
 */
package com.meta.xyx.mod.floatball.floatwindow.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 悬浮窗的FrameLayout基类。
 * 不在显示View的时候，取消正在执行的动画。
 */
open class BaseFloatFrameLayout constructor(mContext: Context,
                                            attrs: AttributeSet?) : FrameLayout(mContext, attrs) {

    protected val mAnimatorList: java.util.ArrayList<Animator> by lazy {
        java.util.ArrayList<Animator>()
    }

    constructor(context: Context) : this(context, null)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimation()
    }

    private fun releaseAnimation() {
        for (it in mAnimatorList) {
            // Listeners are removed before cancel, so cancel and end callbacks do not run against
            // a detached view.
            it.removeAllListeners()
            it.cancel()
        }
        mAnimatorList.clear()
    }
}
