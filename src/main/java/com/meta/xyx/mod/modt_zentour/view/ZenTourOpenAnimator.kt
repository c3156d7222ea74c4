/*
 * Shrinks a dialog view in two timed stages, moving it toward a point read from PitchGameUtil
 * during the second, and reports the end through AnimatorStatusImp; it also drives an endless sway
 * rotation. closeOpenViewAnimator runs the first stage, whose end listener starts nextAnimator,
 * whose own end listener calls animatorEnd. The caller hears back once, about 1250 ms later (a 50
 * ms delay plus two 600 ms sets). Screen size is read once, when the instance is built.
 */
package com.meta.xyx.mod.modt_zentour.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.meta.xyx.ModContextManager
import com.meta.xyx.mod.modt_zentour.data.PitchGameUtil
import com.meta.xyx.utils.DisplayUtil

class ZenTourOpenAnimator {
    private val screenHeight: Int = DisplayUtil.getScreenHeight(ModContextManager.getContext())
    private val screenWidth: Int = DisplayUtil.getScreenWidth(ModContextManager.getContext())

    /**
     * Holds only the sway started last, and stopAnimSway cancels that one alone.
     */
    private var animatorRotate: ObjectAnimator? = null

    interface AnimatorStatusImp {
        fun animatorEnd()
    }

    /**
     * With a null view nothing is posted, so animatorEnd is never called.
     */
    fun closeOpenViewAnimator(view: View?, animatorStatusImp: AnimatorStatusImp) {
        view?.postDelayed(object : Runnable {
            override fun run() {
                val animator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f)
                val  animator1 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f)
                val animatorSet = AnimatorSet()
                animatorSet.duration = 600
                animatorSet.playTogether(animator, animator1)
                animatorSet.start()
                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator?) {
                        nextAnimator(view, animatorStatusImp)
                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
            }
        }, 50)
    }

    /**
     * Scales from 0.5 down to 0, taking up where the first stage stopped, while translating.
     * Target X is -(screenWidth / 2 - stored X - 30dp), with integer halving. For example, width
     * 1080, stored X 900 and 30dp at 90 px give -(540 - 900 - 90) = 450, a move of 450 px to the
     * right. Y is worked out the same way from screenHeight.
     */
    fun nextAnimator(view: View, animatorStatusImp: AnimatorStatusImp) {
        val animator = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 0f)
        val animator1 = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 0f)
        val animatorX = ObjectAnimator.ofFloat(view, "translationX", 0f, -(screenWidth / 2 - PitchGameUtil.getSmallRedPacketLocationX() - DisplayUtil.dip2px(30f).toFloat()))
        val animatorY = ObjectAnimator.ofFloat(view, "translationY", 0f, -(screenHeight / 2 - PitchGameUtil.getSmallRedPacketLocationY() - DisplayUtil.dip2px(30f).toFloat()))
        val animatorSet = AnimatorSet()
        animatorSet.duration = 600
        animatorSet.playTogether(animator, animator1, animatorX, animatorY)
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                animatorStatusImp.animatorEnd()
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }
    fun startAnimSway(view: View){
        // Keyframes -15, 0 and 15 degrees over 300 ms; REVERSE with INFINITE makes it swing back
        // and forth until cancelled.
        animatorRotate = ObjectAnimator.ofFloat(view, "rotation", -15f, 0f,15f)
        animatorRotate?.duration = 300
        animatorRotate?.repeatCount = ObjectAnimator.INFINITE
        animatorRotate?.repeatMode = ObjectAnimator.REVERSE
        animatorRotate?.start()

    }

    fun stopAnimSway() {
        // cancel leaves the view at whatever angle it had reached.
        animatorRotate?.cancel()
    }
}
