/*
 * Plays a timed slide animation for a window-manager overlay and removes the overlay afterwards.
 * animator builds an ObjectAnimator on an inner view's translationY and copies every frame's value
 * onto the overlay root. On end or cancel, it moves the window params off-screen and calls
 * detachView. The static isShow flag is true while an animation runs. Only a run that completes
 * records the shown-once preference, and the delegate reads that preference to skip later
 * showings.
 */
package com.meta.xyx.mod.welcomeanimatoringame;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import bridge.call.MetaCore;

import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DeviceUtil;
import com.meta.xyx.utils.LogUtil;

public class ViewControl {
    /**
     * Shared by all calls. It is set in onAnimationStart and cleared in onAnimationEnd, and
     * animator resets it to false before building a new animation.
     */
    static boolean isShow;

    /**
     * 向下偏移属性平移的动画
     */
    public static void animator(Activity mActivity, final WindowManager.LayoutParams layoutParams, final View mView, View viewToAnimate, int duration) {
        isShow = false;

        final WindowManager windowManager = mActivity.getWindowManager();
        if (mView != null && duration > 0) {
            // The slide starts and ends at the overlay's current window y, for example -44dp in px
            // as set by the delegate's isAttach.
            int offset = layoutParams.y;
            if(LogUtil.isLog()){
                LogUtil.d("NANXUAN","动画唯一==》" + offset);
            }

            // Four keyframes split the duration into three equal linear segments. For example,
            // with 3000 ms the view moves from offset down to +44dp during 0–1000 ms, holds there
            // during 1000–2000 ms, and returns to offset during 2000–3000 ms.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(viewToAnimate,
                    PropertyValuesHolder.ofFloat("translationY", offset, DensityUtil.dip2px(mActivity,44),DensityUtil.dip2px(mActivity,44),offset));
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(duration);
            // The animator targets viewToAnimate, but each frame's value is also applied to mView,
            // so the overlay root moves in step with the inner view.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float translationY = (float) valueAnimator.getAnimatedValue();
                    mView.setTranslationY(translationY);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isShow = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    /*动画结束后移出屏幕并移除View，记录已展示*/
                    isShow = false;
                    // Before removal, the window params are pushed 44dp off-screen on an axis
                    // chosen by orientation: x when width exceeds height (landscape), y otherwise.
                    if (mView != null && layoutParams != null) {
                        if (DeviceUtil.getDisplayWidth() > DeviceUtil.getDisplayHeight()) {
                            layoutParams.x = -DensityUtil.dip2px(mActivity, 44);
                        } else {
                            layoutParams.y = -DensityUtil.dip2px(mActivity, 44);
                        }
                        detachView(windowManager, mView, layoutParams);
                        // Only a finished run persists this key, and the delegate stops re-adding
                        // the overlay once the key is true.
                        SharedPrefUtil.saveBoolean(MetaCore.getContext(),"is_show_welcome_when_enter_game",true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancel performs the same off-screen move and removal but saves no flag, so
                    // the overlay can be shown again on a later event.
                    if (mView != null && layoutParams != null) {
                        if (DeviceUtil.getDisplayWidth() > DeviceUtil.getDisplayHeight()) {
                            layoutParams.x = -DensityUtil.dip2px(mActivity, 44);
                        } else {
                            layoutParams.y = -DensityUtil.dip2px(mActivity, 44);
                        }
                        detachView(windowManager, mView, layoutParams);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            if (!isShow) {
                animator.start();
            }
        }
    }

    public static void detachView(WindowManager manager, View view, WindowManager.LayoutParams layoutParams) {
        // From API 19 on, removal is guarded by isAttachedToWindow. Below that, removeView is
        // called for any non-null view and can throw for a view that was never added. Setting GONE
        // afterwards is what MyRunnable checks in order to restore visibility.
        if (Build.VERSION.SDK_INT >= 19) {
            if (view != null && view.isAttachedToWindow()) {
                manager.removeView(view);
                view.setVisibility(View.GONE);
            }
        } else {
            if (view != null) {
                manager.removeView(view);
                view.setVisibility(View.GONE);
            }
        }
    }
}
