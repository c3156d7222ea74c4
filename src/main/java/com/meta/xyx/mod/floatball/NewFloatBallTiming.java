/*
 * Mod hook that ties the floating ball to the host's application and activity events. At
 * application create (action 2) it resets stored values, registers this object for ad-success
 * callbacks in the game process, sets gameStatus to 330 and registers a receiver. Each activity
 * event is passed on to FloatBallStyleUtil and the two float-window managers, and the latest
 * activity seen with action 6 or 3 is kept. When reward data arrives, gameStatus becomes 332 and,
 * 50 ms later, a reward view is shown on that activity. Its callback restores the ball, and
 * destroying the reward's activity sets gameStatus back to 330.
 */
package com.meta.xyx.mod.floatball;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bridge.call.MetaCore;

import com.meta.floatingviewlib.FloatingView;
import com.meta.log.L;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.mod.floatball.broadcast.ModBroadcastManager;
import com.meta.xyx.mod.floatball.broadcast.ShowAdSuccessReceiver;
import com.meta.xyx.mod.floatball.floatview.FloatWindowManager;
import com.meta.xyx.mod.floatball.floatwindow.FloatWindowReceiver;
import com.meta.xyx.mod.floatball.floatwindow.doublereceipt.FloatDoubleReceiptManager;
import com.meta.xyx.mod.floatball.newfloatball.NewFloatBallManager;
import com.meta.xyx.mod.floatball.newfloatball.NewFloatBallRewardView;
import com.meta.xyx.mod.floatball.newfloatball.menu.NewFloatBallRewardMenuView;
import com.meta.xyx.mod.floatball.newfloatball.menu.RewardCallBack;
import com.meta.xyx.mod.floatball.util.GameProcess;
import com.meta.xyx.newfloatball.data.NewFloatBallAward;
import com.meta.xyx.smsot.SmsotManager;
import com.meta.xyx.toggle.ToggleControl;
import com.meta.xyx.utils.LogUtil;

public class NewFloatBallTiming implements IMod, ShowAdSuccessReceiver.FloatBallDataImpl {

    public static final String NEW_FLOATBALLIS_VERTION = "NEW_FLOATBALL_IS_VERTITION";
    public static final String NEW_FLOATBALL_SINGLE_GOLD = "new_floatball_single_gold";
    public static final String AD_TOTAL_REWARD = "totalReward";
    public static final String NEW_FLOATBALL_MENU_GAME_PACK = "new_floatball_menu_game_pack";
    public static final String SHOW_AD_TYPE = "show_ad_type";
    public static final String TAG = "NANXUAN_FLOATBALL";

    /**
     * Same key text as in FloatBallStyleUtil. Here it is blanked under the application's package
     * prefix at create.
     */
    public String LAST_CLASS_NAME = "last_class_name";
    @Override
    public void onApplicationCreate(Application mApplication, int action) {

        if (action == 2) {
            // Removes the ball_last_x and ball_last_y entries and blanks the stored class name, so
            // values from an earlier run are not carried over.
            SharedPrefUtil.remove(MetaCore.getContext(), mApplication.getPackageName() + "ball_last_x");
            SharedPrefUtil.remove(MetaCore.getContext(), mApplication.getPackageName() + "ball_last_y");
            SharedPrefUtil.saveString(MetaCore.getContext(), mApplication.getPackageName() + LAST_CLASS_NAME, "");
            // Only the game process registers this object as the FloatBallDataImpl that receives
            // setRewardData.
            if (GameProcess.isGameProcess(mApplication)) {
                ModBroadcastManager.getInstance().registerShowAdSuccess(mApplication, this);
            }
            // 330 is the value FloatBallStyleUtil requires at status 6 before it shows the ball
            // and guide.
            ModGameStatus.gameStatus = 330;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.meta.game.receiver.chooseFile");
            mApplication.registerReceiver(new FloatWindowReceiver(), intentFilter);
            SmsotManager.Companion.init();
        } else if (action == 8) {
            ModBroadcastManager.getInstance().unRegisterAdReceiver(mApplication);
        }
    }

    @Override
    public void onIntent(String mGameIntent, ComponentName mComponentName, Bundle mIntentExtras) {
        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_LOGIN", "action:" + mGameIntent + "\t name:" + mComponentName.getClassName());
        }
    }

    /**
     * Latest activity seen with action 6 or 3. It is the target for reward views and for showing
     * the ball again.
     */
    private Activity mActivity;
    /**
     * Activity that hosts the current reward view, compared by identity when an activity gets
     * action 8.
     */
    private Activity mShowRewardContainerActivity;

    @Override
    public void onActivity(final Activity mActivity, int action) {
        if (mActivity == null) {
            return;
        }
        // The TTDelegateActivity is skipped entirely, so it never becomes mActivity and never
        // reaches the float ball or window managers.
        if (TextUtils.equals(mActivity.getLocalClassName(), "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity")) {
            return;
        }
        if (LogUtil.isLog()) {
            LogUtil.d(TAG, "activity==>" + mActivity + "\t status:" + action);
        }
        // Action 8 cancels any pending reward post and drops the handler. setRewardData creates a
        // new one on demand.
        if (action == 8) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } else if (action == 6 || action == 3) {
            this.mActivity = mActivity;
        }
        // Forwarding happens after mActivity is updated, and it happens for every action that
        // passed the checks above.
        FloatBallStyleUtil.getInstance().showFloatBallByStatus(mActivity, action);
        L.d("anxin_fb", "onActivity: ", action, 8, ModGameStatus.gameStatus, mActivity, mShowRewardContainerActivity, this.mActivity);
        // If the reward's host activity is destroyed, the game status returns to 330 and the ball
        // is shown again on the last activity seen with action 6 or 3.
        if (ModGameStatus.gameStatus == 332) {
            if (action == 8
                    && mShowRewardContainerActivity == mActivity
            ) {
                //当前页面销毁，且是显示奖励的同一个页面
                L.d("anxin_fb", "onActivity: ", "destroy", this.mActivity.isFinishing());
                ModGameStatus.gameStatus = 330;
                mShowRewardContainerActivity = null;
                NewFloatBallManager.showFloatBallView(this.mActivity);
            }
        }
        // Both float-window managers see every activity event, including ones FloatBallStyleUtil
        // ignores.
        FloatWindowManager.checkFloatViewStatus(mActivity, action);
        FloatDoubleReceiptManager.checkFloatViewStatus(mActivity, action);
    }

    @Override
    public void onActivityBundle(Activity mGameActivity, int eventType, Bundle mIntentExtras) {
        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_LOGIN", "action:" + mGameActivity.getPackageName() + "\t name:" + eventType);
        }
    }


    /**
     * Main-looper handler, created lazily by setRewardData and discarded on activity action 8.
     */
    private Handler handler = null;

    @Override
    public void setRewardData(NewFloatBallAward awardData) {
        // Without a tracked activity, the reward is dropped and gameStatus is left unchanged.
        if (mActivity == null) {
            return;
        }
        // Setting 332 right away keeps status 6 events from showing the ball while the reward is
        // pending. For example, floatball_plan 0 (also the default when unset) selects
        // NewFloatBallRewardView, and any other value selects the menu view.
        ModGameStatus.gameStatus = 332;
        int floatBallPlan = SharedPrefUtil.getInt(MetaCore.getContext(), "floatball_plan", 0);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // floatBallPlan is read when setRewardData is called, but mActivity is read when
                // the runnable runs, so an activity that gets action 6 or 3 within the 50 ms
                // becomes the host.
                if (floatBallPlan == 0) {
                    mShowRewardContainerActivity = mActivity;
                    NewFloatBallRewardView.getInstance().setRewardData(mActivity, awardData, false, new RewardCallBack() {
                        @Override
                        public void callBackToGame() {
                            // Clearing the host first means a later destroy of this activity no
                            // longer matches the check in onActivity.
                            mShowRewardContainerActivity = null;
                            boolean value = (boolean) ToggleControl.getValue("control_show_low_cost_edition", false);
                            // With the low-cost toggle on, FloatingView is configured and resumed
                            // instead of NewFloatBallManager showing its ball.
                            if (value) {
                                FloatBallStyleUtil.getInstance().initFloatBallConfig();
                                FloatingView.activityResumed(mActivity, ModResourceManager.getResource());
                                return;
                            }
                            NewFloatBallManager.showFloatBallView(mActivity);
                        }
                    });
                } else {
                    mShowRewardContainerActivity = mActivity;
                    NewFloatBallRewardMenuView.getInstance().setRewardData(mActivity, awardData, false, new RewardCallBack() {
                        @Override
                        public void callBackToGame() {
                            // Same restore path as the plan 0 callback: clear the host, then
                            // resume FloatingView or show the NewFloatBallManager ball depending
                            // on the toggle.
                            mShowRewardContainerActivity = null;
                            boolean value = (boolean) ToggleControl.getValue("control_show_low_cost_edition", false);
                            if (value) {
                                FloatBallStyleUtil.getInstance().initFloatBallConfig();
                                FloatingView.activityResumed(mActivity, ModResourceManager.getResource());
                                return;
                            }
                            NewFloatBallManager.showFloatBallView(mActivity);
                        }
                    });
                }
            }
        }, 50);
    }

    @Override
    public void onTouchUp() {
    }
}
