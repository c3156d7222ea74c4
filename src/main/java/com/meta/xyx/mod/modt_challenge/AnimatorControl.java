/*
 * Animates an overlay view that sits in its own WindowManager window. It runs a
 * ViewPropertyAnimator on the view and, on every frame, copies the animated value into the
 * window's LayoutParams and reapplies them through DialogWindowManager.showView. Horizontal moves
 * copy the view's translationX into LayoutParams.x, and fades copy the animated fraction into
 * LayoutParams.alpha. Each public method first requires a non-null view, window manager and
 * params, and returns without animating when ModGameStatus.floatStatus is 224 or 225. Animations
 * run only on KitKat and above; on older versions these methods do nothing.
 */
package com.meta.xyx.mod.modt_challenge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.ToastUtil;

public class AnimatorControl {

    /**
     * Slides the view out to toX and back to orgX, each leg taking half of intervalTime, so 1000
     * ms gives two 500 ms legs. The window stays in place afterwards.
     */
    public static void leftToRight(View alphaView, WindowManager windowManager, WindowManager.LayoutParams layoutParams,
                                   int toX, int orgX, long intervalTime, final AnimatorCallBack callBack) {
        if (alphaView != null && windowManager != null && layoutParams != null) {
            if (ModGameStatus.floatStatus == 225 || ModGameStatus.floatStatus == 224) {
                return;
            }
        } else {
            // Null arguments produce a toast here only when logging is on.
            if (LogUtil.isLog()) ToastUtil.toastOnUIThread("更新不了对手视图，因为有些值是空的");
            return;
        }

        // ViewPropertyAnimator.setUpdateListener exists only from API 19, which matches this
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alphaView.animate().translationX(toX).setDuration(intervalTime / 2)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            upDateAlphaValueFromX(animation, layoutParams, windowManager, alphaView);
                        }
                    }).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The return leg starts from the end action, so it begins only after the
                    // outward move completes.
                    alphaView.animate().translationX(orgX).setDuration(intervalTime / 2)
                            .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    upDateAlphaValueFromX(animation, layoutParams, windowManager, alphaView);
                                }
                            }).start();
                }
            }).start();
        }
    }

    //battle view 水平动画回调
    private static void upDateAlphaValueFromX(ValueAnimator valueAnimator, WindowManager.LayoutParams layoutParams,
                                              WindowManager windowManager, View alphaView) {
        // The view's translation drives the window's x on each frame, so the whole window moves
        // rather than just the view inside it.
        layoutParams.x = (int) alphaView.getTranslationX();
        DialogWindowManager.showView(windowManager, alphaView, layoutParams);
    }

    /**
     * Moves the view to orgX over half of intervalTime, then calls the callback and removes the
     * window through DialogWindowManager.
     */
    public static void rightToLeft(View alphaView, WindowManager windowManager, WindowManager.LayoutParams layoutParams, int toX, int orgX, long intervalTime, final AnimatorCallBack animatorCallBack) {
        if (alphaView != null && windowManager != null && layoutParams != null) {
            if (ModGameStatus.floatStatus == 225 || ModGameStatus.floatStatus == 224) {
                return;
            }
        } else {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alphaView.animate().translationX(orgX).setDuration(intervalTime / 2)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            upDateAlphaValueFromX(animation, layoutParams, windowManager, alphaView);
                        }
                    }).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The callback runs before the window is removed.
                    if (animatorCallBack != null)
                        animatorCallBack.animatorEnd();
                    DialogWindowManager.removeView(windowManager, alphaView);
                }
            }).start();
        }
    }

    /**
     * A beatevent of 221 selects a fade in then out that ends with the window removed; any other
     * value only fades in and leaves the window shown.
     */
    public static void hideToShowAndHide(int beatevent, WindowManager windowManager, WindowManager.LayoutParams alphaLayoutParams, View alphaView, long intervalTime, final AnimatorCallBack animatorCallBack) {
        if (alphaView != null && windowManager != null && alphaLayoutParams != null) {
            if (ModGameStatus.floatStatus == 225 || ModGameStatus.floatStatus == 224) {
                return;
            }
        } else {
            return;
        }

        if (LogUtil.isLog())
            LogUtil.d("NANXUAN_YOUJI", "beat one opponent,show alpha view");
        if (beatevent == 221) {
            beatOneOpponentNativeAnimator(windowManager, alphaLayoutParams, alphaView, intervalTime, animatorCallBack);
        } else {
            beatAllOpponentNativeAnimator(windowManager, alphaLayoutParams, alphaView, intervalTime, animatorCallBack);
        }

    }

    /**
     * Fades in linearly over intervalTime, then fades out over half of it. If either stage is
     * cancelled, the window is removed without calling the callback; on a normal end the callback
     * runs first and then the window is removed.
     */
    private static void beatOneOpponentNativeAnimator(final WindowManager windowManager,
                                                      final WindowManager.LayoutParams alphaLayoutParams, final View alphaView, final long intervalTime, final AnimatorCallBack animatorCallBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alphaView.animate().alpha(1f).setDuration(intervalTime).setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The fade-out's update value still runs from 0 to 1, so 1 minus it takes the
                    // window alpha from 1 down to 0; a value of 0.25 gives 0.75.
                    alphaView.animate().alpha(0f).setDuration(intervalTime / 2).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            upDateOpAlphaValue(1 - (Float) animation.getAnimatedValue(), alphaLayoutParams, windowManager, alphaView);
                        }
                    }).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            if (LogUtil.isLog()) LogUtil.d("NANXUAN_YOUJI", "cancle animator");
                            // removeView throws if the view is no longer attached to the window
                            // manager, so that failure is caught and printed.
                            try {
                                windowManager.removeView(alphaView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (animatorCallBack != null)
                                animatorCallBack.animatorEnd();
                            try {
                                windowManager.removeView(alphaView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    upDateOpAlphaValue((Float) animation.getAnimatedValue(), alphaLayoutParams, windowManager, alphaView);
                }
            }).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    if (LogUtil.isLog()) LogUtil.d("NANXUAN_YOUJI", "cancle animator");
                    try {
                        windowManager.removeView(alphaView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private static void beatAllOpponentNativeAnimator(final WindowManager windowManager, final WindowManager.LayoutParams alphaLayoutParams,
                                                      final View alphaView, final long intervalTime, final AnimatorCallBack animatorCallBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Fades the window in over intervalTime and calls the callback at the end. The window
            // stays visible, and no interpolator is set, so the animator's default applies.
            alphaView.animate().alpha(1f).setDuration(intervalTime).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    upDateOpAlphaValue((Float) animation.getAnimatedValue(), alphaLayoutParams, windowManager, alphaView);
                }
            }).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (animatorCallBack != null)
                        animatorCallBack.animatorEnd();
                }
            }).start();
        }
    }

    //op alpha view 淡入淡出回调
    private static void upDateOpAlphaValue(float valueAnimator, WindowManager.LayoutParams layoutParams,
                                           WindowManager windowManager, View alphaView) {
        // Window alpha is set on the LayoutParams and pushed through showView on each frame,
        // alongside the view's own alpha animated by the ViewPropertyAnimator.
        layoutParams.alpha = valueAnimator;
        DialogWindowManager.showView(windowManager, alphaView, layoutParams);
    }
}
