package com.meta.xyx.mod.floatball.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.xyx.mod.floatball.FloatBall;

/**
 * The float ball's animations: the menu folding into the ball, the ball fading out and in, and
 * the small pulses of the race strip.
 */
public class AnimatorController {
    public interface AnimatorStatus {
        void finishAnimator();
    }

    private AnimatorSet menuScale;

    private static Animator.AnimatorListener whenDone(final AnimatorStatus status) {
        return new AnimatorListenerAdapter() {
            // Each listener has its own flag. A cancel is followed by an end, and finishAnimator
            // must run only for a run that completes.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && status != null) {
                    status.finishAnimator();
                }
            }
        };
    }

    /**
     * Shows the menu for 1.5 s, then shrinks it in 500 ms towards the ball at (x, -y) on a screen
     * screenWidth wide.
     */
    public void menuScaleAnimator(LinearLayout menu, int x, int y, int screenWidth, AnimatorStatus status) {
        // The pivot is held on the screen: x -20 gives 0, and x 1200 on 1080 gives 1080. Any y of
        // 0 or more gives pivot y 0.
        menu.setPivotX(Math.min(Math.max(x, 0), screenWidth));
        menu.setPivotY(Math.max(-y, 0));
        menuScale = new AnimatorSet();
        menuScale.playTogether(ObjectAnimator.ofFloat(menu, "scaleX", 1f, 0f), ObjectAnimator.ofFloat(menu, "scaleY", 1f, 0f));
        // After the 1500 ms delay and 500 ms shrink, finishAnimator runs about 2 s after the
        // start.
        menuScale.setStartDelay(1500);
        menuScale.setDuration(500);
        menuScale.addListener(whenDone(status));
        menuScale.start();
    }

    public void cancleMenuScale() {
        if (menuScale != null) {
            // After cancel the flag keeps status from running, and null keeps a second cancel from
            // acting.
            menuScale.cancel();
            menuScale = null;
        }
    }

    /** Fades the ball out (300 ms). */
    public void menuShowAndHide(FloatBall floatBall, AnimatorStatus status) {
        // The fade starts from the current alpha, so a dimmed ball (0.6) fades out without a jump.
        ObjectAnimator fade = ObjectAnimator.ofFloat(floatBall, "alpha", floatBall.getAlpha(), 0f).setDuration(300);
        fade.addListener(whenDone(status));
        fade.start();
    }

    /** Fades the ball in (300 ms). */
    public void menuRedpacketShow(FloatBall floatBall, AnimatorStatus status) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(floatBall, "alpha", floatBall.getAlpha(), 1f).setDuration(300);
        fade.addListener(whenDone(status));
        fade.start();
    }

    /** Grows the text to the scale and back within the time. */
    public static void startScaleAnim(TextView view, float scale, int millis) {
        AnimatorSet pulse = new AnimatorSet();
        // Three values make the time split in halves: 400 ms with scale 1.2 grows for 200 ms and
        // shrinks for 200 ms.
        pulse.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, scale, 1f), ObjectAnimator.ofFloat(view, "scaleY", 1f, scale, 1f));
        pulse.setDuration(millis);
        pulse.start();
    }

    /** Slides the view in from the distance (px) to the right within the time. */
    public static void startTransAnim(RelativeLayout view, int distance, int millis) {
        ObjectAnimator.ofFloat(view, "translationX", distance, 0f).setDuration(millis).start();
    }
}
