/*
 * Drives a floating ball whose container shows a progress bar and up to three lit stars, fed by a
 * network data object that reports a timer length and star counts through callbacks.
 * initNewFloatBallView builds the container, registers this view for touch-up and
 * progress-complete events, and starts the data load. getIncomeTime, starsnNum and
 * changeStarStatus then update the container, and complete() reports each finished progress run
 * back to the data object. totalNum is the shared star count: callbacks set or raise it, and
 * opening the menu lowers it by one. A global-layout listener watches the screen width and
 * recomputes the ball's edge rectangle when the width changes.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import bridge.call.MetaCore;

import com.meta.analytics.core.Analytics;
import com.meta.log.L;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.newfloatball.data.NewFloatBallNetData;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.NetworkUtil;

/**
 * view of new float ball
 * <p>
 */

@SuppressLint("ViewConstructor")
public class NewFloatBallView extends BaseNewFloatBallView implements NewFloatBallNetData
        .NewFloatBallDataCallBack, BaseNewFloatBallView.TouchUpListener, CashEnergyContainer.CompleteCallback {
    public final static String TAG = "NANXUAN_NEWFLOATBALL";
    public final static String HAS_PROGRESS = "has_progress";
    private CashEnergyContainer mCashEnergyContainer;
    private NewFloatBallNetData mNewFloatBallNetData;
    /**
     * Current number of lit stars. changeStarStatus raises it, starsnNum sets it, and each menu
     * opening lowers it by one; at 3 or more the progress bar is held full.
     */
    private int totalNum;
    private ShowFloatBallMenuListener mShowFloatBallMenuListener;
    /**
     * Progress duration in milliseconds. It stays 0 until a positive time arrives, and onTouchDown
     * treats 0 as the signal to reload data.
     */
    private long totalTime;
    private Runnable mUpdateLocationRunnable;
    /**
     * Screen width seen at the last check, so only a real width change, such as a rotation,
     * triggers a relocation.
     */
    private int lastScreenWidth;

    public NewFloatBallView(Activity activity) {
        super(ModContextManager.getContext());
        mUpdateLocationRunnable = () -> {
            if (mActivity == null || mActivity.isFinishing()) return;
            Rect rect = calculateRect(mActivity, getEdgeSpace(), ballWidth, ballHeight);
            // The rebuilt rectangle is applied only when it is non-empty and differs from the
            // current one, so repeated posts cost nothing once the rectangle has settled.
            if (!rect.isEmpty() && !rect.equals(getEdgeRect())) {
                L.d("anxin_fb", "mUpdateLocationRunnable: ", lastScreenWidth, getEdgeRect(), rect);
                setEdgeRect(rect);
                // 若正在手动拖动悬浮球，则 updateLocation 知道拖动结束才更新效果
                if (!isTouchMoving()) {
                    updateLocation(false);
                }
            }
        };
        setWindowManager(activity, activity.getWindowManager());
        lastScreenWidth = DisplayUtil.getScreenWidth(mActivity);
        // Fires on every layout pass of this view's tree; checkScreenSizeChanged filters these
        // down to width changes.
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = () -> {
            L.d("anxin_fb", "onGlobalLayout: ");
            checkScreenSizeChanged();
        };
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * The first call only constructs the data object and registers this view for its callbacks.
     * Later calls re-request the configuration on the existing object.
     */
    private void initData() {
        if (mNewFloatBallNetData == null) {
            mNewFloatBallNetData = new NewFloatBallNetData(true);
            mNewFloatBallNetData.setNewFloatBallDataCallBack(this);
        }else {
            mNewFloatBallNetData.getFloatBallConfig();
        }
    }

    public void initNewFloatBallView(final WindowManager.LayoutParams layoutParams) {
        // Clearing the children first lets this be called again without stacking a second
        // container.
        this.removeAllViews();
        mCashEnergyContainer = new CashEnergyContainer(ModContextManager.getContext(), null, 0);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ballWidth, ballHeight);
        mCashEnergyContainer.setLayoutParams(params);
        mCashEnergyContainer.setGravity(Gravity.CENTER);
        addView(mCashEnergyContainer, params);
        initLayoutParams(layoutParams);
        setForegroundGravity(Gravity.CENTER);
        mCashEnergyContainer.setCompleteCallback(this);
        setTouchUpListener(this);
        // Loading data last means any callback it triggers finds mCashEnergyContainer and both
        // listeners already set.
        initData();
    }

    private void checkScreenSizeChanged() {
        if (mActivity != null && !mActivity.isFinishing()) {
            int screenWidth = DisplayUtil.getScreenWidth(mActivity);
            if (screenWidth != lastScreenWidth) {
                // Dropping any pending run before posting merges several width changes into a
                // single relocation.
                removeCallbacks(mUpdateLocationRunnable);
                post(mUpdateLocationRunnable);
                lastScreenWidth = screenWidth;
            }
        }
        L.d("anxin_fb", "checkScreenSizeChanged: ", lastScreenWidth);
    }

    /**
     * 动画时间展示
     *
     * @param lastTime 最大的时间
     */
    @Override
    public void getIncomeTime(long lastTime) {
        // A non-positive time is ignored, which leaves totalTime at its previous value (0 on the
        // first load).
        if (lastTime <= 0) {
            return;
        }
        // Converts seconds to milliseconds, e.g. 30 becomes 30000.
        totalTime = lastTime * 1000L;
        if (mCashEnergyContainer != null) {
            mCashEnergyContainer.setMaxTime(totalTime);
        }
    }

    @Override
    public void getErrorTime(String errorMsg) {
        if (LogUtil.isLog()) {
            LogUtil.d(TAG, "getErrorTime  errorMsg==>" + errorMsg);
        }
    }

    @Override
    public void changeStarStatus(int starNum) {
        if (LogUtil.isLog()) {
            LogUtil.d(TAG, "是时候改变图片的状态了" + totalNum);
        }
        // Code 0 adds a star. Below three, it lights the new count and restarts an empty bar, e.g.
        // totalNum 1 becomes 2 and the bar runs again. Reaching three (2 to 3) fills the bar and
        // pauses it instead. Code 1 restarts the bar without changing the count, and other codes
        // do nothing.
        switch (starNum) {
            case 0:
                totalNum++;
                if (totalNum < 3) {
                    //最多三个星星
                    mCashEnergyContainer.setLightNumber(totalNum);
                    mCashEnergyContainer.setProgress(0);
                    mCashEnergyContainer.start();
                } else {
                    mCashEnergyContainer.setProgress(100);
                    mCashEnergyContainer.setLightNumber(totalNum);
                    mCashEnergyContainer.pause();
                }
                break;
            case 1:
                mCashEnergyContainer.setProgress(0);
                mCashEnergyContainer.start();
                break;
            default:
                break;
        }
    }

    /**
     * 星星的数量
     *
     * @param starNum 几颗星星
     */
    @Override
    public void starsnNum(int starNum) {
        totalNum = starNum;
        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_FLOATBALL", "starsNum:" + starNum);
        }
        // Counts above 3 are stored but leave the container untouched.
        if (totalNum <= 3) {
            if (mCashEnergyContainer != null) {
                mCashEnergyContainer.setLightNumber(starNum);
                if (totalNum == 3) {
                    mCashEnergyContainer.setProgress(100);
                } else {
                    // A bar left full from an earlier three-star state is emptied before
                    // restarting. A partial bar keeps its progress when start() is called.
                    if (mCashEnergyContainer.getProgress() == 100) {
                        mCashEnergyContainer.setProgress(0);
                    }
                    mCashEnergyContainer.start();
                }
            }
        }
    }

    /**
     * 展示浮球菜单
     */
    public void showFloatBallMenu() {
        if (mCashEnergyContainer != null) {
            mCashEnergyContainer.pause();
        }
        // The menu receives the count before this click uses up a star, e.g. with 2 stars the menu
        // shows 2 and 1 stays lit.
        DialogWindowManager.showFloatBallMenuView(mActivity, totalNum, true);
        // 统计
        Analytics.kind("event_new_floatball_click").send();
        if (totalNum >= 1) {
            Analytics.kind("event_new_floatball_click_one").send();
        }
        // At zero stars the count stays 0 rather than going negative.
        if (totalNum > 0) {
            totalNum = totalNum - 1;
            if (mCashEnergyContainer != null) {
                mCashEnergyContainer.setLightNumber(totalNum);
            }
        }
        // Records the host activity's package name under a fixed key after each menu opening.
        SharedPrefUtil.saveString("new_floatball_menu_game_pack", mActivity.getPackageName());
    }

    @Override
    public void showFloatMenu() {
        if (mShowFloatBallMenuListener != null) {
            mShowFloatBallMenuListener.showMenu();
        }
        showFloatBallMenu();
    }

    @Override
    public void onTouchDown() {
        // When no positive time has arrived yet and a network connection is available, this
        // reloads data instead of resuming. Otherwise the bar restarts only while fewer than three
        // stars are lit, so a full three-star ball stays paused.
        if (totalTime == 0 && NetworkUtil.isConnected(MetaCore.getContext())) {
            //如果有网络
            initData();
        } else {
            if (totalNum < 3) {
                if (mCashEnergyContainer != null) {
                    mCashEnergyContainer.start();
                }
            }
        }
    }

    @Override
    public void complete() {
        if (LogUtil.isLog()) {
            LogUtil.d(TAG, "动画完成了");
        }
        // Each finished progress run is reported to the data object. That object is still null if
        // initNewFloatBallView has not run.
        if (mNewFloatBallNetData != null) {
            mNewFloatBallNetData.updateStatus();
        }
    }

    public interface ShowFloatBallMenuListener {

        void showMenu();
    }

    public void setShowFloatBallMenuListener(ShowFloatBallMenuListener listener) {
        this.mShowFloatBallMenuListener = listener;
    }

}
