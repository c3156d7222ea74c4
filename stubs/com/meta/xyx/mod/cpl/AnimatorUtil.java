package com.meta.xyx.mod.cpl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

/**
 * Stand-in for the host's CPL animations.
 */
public class AnimatorUtil {
    public interface AnimatorListener {
        void endAnimator();
    }

    /**
     * Fades the window of the view in (300 ms), keeps it the given time, fades it out (300 ms),
     * removes it and tells the listener.
     */
    public static void hideToShowAndHide(final WindowManager windowManager, final WindowManager.LayoutParams params,
                                         final View view, long showMillis, final AnimatorListener listener) {
        ValueAnimator fade = ValueAnimator.ofFloat(0f, 1f, 1f, 0f);
        fade.setDuration(showMillis + 600);
        fade.addUpdateListener(animation -> {
            if (view.isAttachedToWindow()) {
                params.alpha = (float) animation.getAnimatedValue();
                windowManager.updateViewLayout(view, params);
            }
        });
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.isAttachedToWindow()) {
                    windowManager.removeView(view);
                }
                if (listener != null) {
                    listener.endAnimator();
                }
            }
        });
        fade.start();
    }

    public static void startTransAnimX(View view, int from, int to, long millis) {
        ObjectAnimator.ofFloat(view, "translationX", from, to).setDuration(millis).start();
    }
}
