/*
 * Shows a one-time welcome overlay inside a game activity, driven by lifecycle codes passed to
 * onActivity. On code 6 it inflates the overlay if needed. While the shown-once preference is
 * false, it re-adds the view to the window manager parked above the screen and schedules
 * MyRunnable to run ViewControl's slide five seconds later. It then asks an optional ad-install
 * class, via reflection, to show its in-game view. On code 7 it cancels the pending runnable,
 * detaches the overlay and clears the view, params and window manager, so a later code 6 inflates
 * a fresh view.
 */
package com.meta.xyx.mod.welcomeanimatoringame;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import bridge.call.MetaCore;

import com.meta.xyx.ModViewInflate;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.FloatBallUtil;
import com.meta.xyx.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WelcomeEnterGameDelegate implements IMod {

    /**
     * Overlay root: null until the first code-6 event and null again after a code-7 teardown.
     */
    View mView;
    WindowManager.LayoutParams layoutParams;
    private WindowManager mWindowManager;
    private Activity mActivity;
    /**
     * Created on the constructing thread's looper; myRunnable is posted only through this handler.
     */
    private Handler mHander = new Handler();
    private MyRunnable myRunnable = new MyRunnable();
    private ViewControl mViewControl;
    LinearLayout ll_bg;
    /**
     * Resolved by name at runtime in showOpenApkView; if the class is absent, the lookup failure
     * is only logged.
     */
    private final String ADOUTINSTALL_PATH = "com.meta.xyx.outinstall.AdInstallTimeManager";

    @Override
    public void onActivity(Activity activity, int lifecycle) {
        // These two fields are overwritten on every event, so isAttach and the runnable use the
        // activity that reported most recently.
        mWindowManager = activity.getWindowManager();
        mActivity = activity;
        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN", "activity==>" + lifecycle);
        }
        switch (lifecycle) {
            case 7:
                if (mHander != null) {
                    // Removing the pending runnable first stops a delayed animation from starting
                    // on a view that is about to be detached.
                    mHander.removeCallbacks(myRunnable);

                    if (mWindowManager != null && mView != null && layoutParams != null) {
                        ViewControl.detachView(mWindowManager, mView, layoutParams);
                        // Clearing these fields makes the next code-6 event inflate new views and
                        // new window params.
                        layoutParams = null;
                        mWindowManager = null;
                        mView = null;
                    }

                }
                break;
            case 6:

                // The view is inflated once and reused across code-6 events until a code-7
                // teardown.
                if (mView == null) {
                    inFlateView();
                }

                // This is the same key that ViewControl writes after a completed animation; while
                // it is true, the overlay is not added again.
                boolean isShowAnim = SharedPrefUtil.getBoolean(MetaCore.getContext(), "is_show_welcome_when_enter_game", false);

                if (!isShowAnim) {
                    isAttach();
                    // The slide is deferred by 5000 ms, and until then the view stays at the
                    // parked y set by isAttach.
                    if (mActivity != null && mHander != null)
                        mHander.postDelayed(myRunnable, 5000);
                }

                //打开游戏内推
                showOpenApkView();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: ll_bg must be found before configLp sizes it. The window params come from
     * FloatBallUtil and are then set to wrap-content width, 200dp height and top-centre gravity.
     */
    private void inFlateView() {
        mView = ModViewInflate.inflate(R.layout.game_dialog);
        ll_bg = (LinearLayout) mView.findViewById(R.id.ll_bg);
        configLp();
        layoutParams = FloatBallUtil.getLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DensityUtil.dip2px(mActivity, 200);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    }

    /**
     * Runs on mHander after the delay. It restores any visibility that detachView set to GONE,
     * then starts a 3000 ms slide on ll_bg that also moves the overlay root.
     */
    class MyRunnable implements Runnable {

        @Override
        public void run() {
            // A code-7 teardown clears mView, so a runnable that fires after teardown does
            // nothing.
            if (mView == null) {
                return;
            }
            try {
                if (mView.getVisibility() == View.GONE) {
                    mView.setVisibility(View.VISIBLE);
                }

                if (ll_bg.getVisibility() == View.GONE) {
                    ll_bg.setVisibility(View.VISIBLE);
                }
                ViewControl.animator(mActivity, layoutParams, mView, ll_bg, 3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the class by name, makes providerInGame(String) accessible, creates an instance and
     * passes it the activity's package name. Each of the five caught reflective exceptions is
     * logged and printed, not rethrown.
     */
    private void showOpenApkView() {
        /*游戏内展示外部拉起安装视图*/
        try {
            Class<?> adClass = Class.forName(ADOUTINSTALL_PATH);
            if (mActivity != null) {
                Method method = adClass.getDeclaredMethod("providerInGame", String.class);
                method.setAccessible(true);
                // Class.newInstance needs an accessible no-argument constructor; otherwise the
                // resulting InstantiationException or IllegalAccessException is caught below.
                Object obj = adClass.newInstance();
                method.invoke(obj, mActivity.getPackageName());
                if(LogUtil.isLog()) {
                    LogUtil.d("NANXUAN_AD_INSTALL", "游戏内展示外部拉起安装视图");
                }
            }
        } catch (ClassNotFoundException e) {
            if(LogUtil.isLog()) {
                LogUtil.d("NANXUAN_AD_INSTALL", "ClassNotFoundException");
            }
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            if(LogUtil.isLog()) {
                LogUtil.d("NANXUAN_AD_INSTALL", "NoSuchMethodException");
            }
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            if(LogUtil.isLog()) {
                LogUtil.d("NANXUAN_AD_INSTALL", "IllegalAccessException");
            }
            e.printStackTrace();
        } catch (InstantiationException e) {
            if(LogUtil.isLog()) {
                LogUtil.d("NANXUAN_AD_INSTALL", "InstantiationException");
            }
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            if(LogUtil.isLog()) {
                LogUtil.d("NANXUAN_AD_INSTALL", "InvocationTargetException");
            }
            e.printStackTrace();
        }
    }

    private void configLp() {
        // Gives ll_bg a 328dp by 44dp size. Wrapping the size in FrameLayout.LayoutParams is what
        // allows horizontal-centre gravity to be set.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(mActivity, 328), DensityUtil.dip2px(mActivity, 44));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(layoutParams);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        ll_bg.setLayoutParams(layoutParams2);
    }

    @Override
    public void onIntent(String packageName, ComponentName componentName, Bundle extras) {

    }

    /**
     * Parks the overlay and adds it to the window again. An attached view is removed first,
     * because adding a view that is already attached fails. An exception from addView is printed,
     * not thrown.
     */
    public void isAttach() {
        if (mView != null) {
            // This y, 44dp above the top edge, is also the start and end value of the slide in
            // ViewControl.animator.
            layoutParams.y=-DensityUtil.dip2px(mActivity,44);
            if (Build.VERSION.SDK_INT >= 19) {
                if (mView.isAttachedToWindow()) {
                    mWindowManager.removeView(mView);
                }
            } else {
                // Below API 19 the attached state cannot be checked, so removal is attempted
                // unconditionally and a failure for a view that was never added is ignored.
                try {
                    mWindowManager.removeView(mView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                mWindowManager.addView(mView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onApplicationCreate(final Application application, int packageCode) {

    }

    @Override
    public void onActivityBundle(Activity activity, int lifecycle, Bundle savedInstanceState) {

    }
}
