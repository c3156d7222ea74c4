/*
 * Drives a FloatingView float ball for one activity. The constructor installs a static
 * EventHandler that keeps dragged positions inside the window, opens the menu on click, restarts a
 * 10-second count on outside clicks and asks the net data source to refresh when a star lights.
 * initData reads the screen size, creates a NewFloatBallNetData with this manager as its callback,
 * then restores the saved position for this package 50 ms later. The callbacks feed the star count
 * and border period into FloatingView, and saveLastPosition stores the ball's coordinates under
 * the package name.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import bridge.call.MetaCore;

import com.meta.floatingviewlib.EventHandler;
import com.meta.floatingviewlib.FloatingView;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.newfloatball.data.NewFloatBallNetData;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.LogUtil;

public class LowCostEditionBallManager implements NewFloatBallNetData.NewFloatBallDataCallBack {
    public final static String BALL_LAST_X = "ball_last_x";
    public final static String BALL_LAST_Y = "ball_last_y";

    /**
     * Static, so it is shared by every instance and replaced by each initData call;
     * lightBallListener does nothing until initData has run.
     */
    private static NewFloatBallNetData mNewFloatBallNetData;
    private Handler mHandler;

    private int viewLeft = 0;

    private int viewTop = 0;

    //浮球上的星星亮数量
    private int lightNum = 0;
    //所有浮球的宽度
    int itemWidth = (int) FloatingView.starRadius * 2 + DensityUtil.dip2px(MetaCore.getContext(), 10);
    //所有浮球的高度
    int itemHeight = (int) (FloatingView.starRadius * 6 + DensityUtil.dip2px(MetaCore.getContext(), 10));
    //小球距离屏幕边缘间距
    private int edgeSpace = DensityUtil.dip2px(MetaCore.getContext(), 10);
    int screenWidth = 0;
    int screenHeight = 0;
    int layoutY = 0;
    int layoutX = 0;
    private int navigationBarHeight = 0;

    public LowCostEditionBallManager(Activity activity) {
        mHandler = new Handler(Looper.getMainLooper());
        // FloatingView.eventHandler is static, so the most recently constructed manager, and the
        // activity it holds, receives every event.
        FloatingView.eventHandler = new EventHandler() {
            @Override
            public void onPositionChanged(ViewGroup.MarginLayoutParams params) {

                int windowWidth = activity.getWindow().getDecorView().getWidth();
                int windowHeight = activity.getWindow().getDecorView().getHeight();
                // A left margin at or below 0 snaps to 0. If the right edge would pass the window
                // width, the ball is placed edgeSpace from the right edge. Example: window 1080,
                // itemWidth 100, edgeSpace 30 and leftMargin 1000 give 950. Both orientation
                // branches apply the same rule.
                if (params.leftMargin <= 0) {
                    layoutX = 0;
                } else {
                    if (windowWidth > windowHeight) {
                        if (params.leftMargin + itemWidth > windowWidth) {
                            layoutX = windowWidth - itemWidth - edgeSpace;
                        } else {
                            layoutX = params.leftMargin;
                        }
                    } else {
                        if (params.leftMargin + itemWidth > windowWidth) {
                            layoutX = windowWidth - itemWidth - edgeSpace;
                        } else {
                            layoutX = params.leftMargin;
                        }

                    }
                }
                // Only the top is clamped; a margin below the window bottom passes through
                // unchanged.
                if (params.topMargin < 0) {
                    layoutY = 0;
                } else {
                    layoutY = params.topMargin;
                }
                FloatingView.setViewPosition(layoutX, layoutY);
            }

            @Override
            public void onClick() {
                showFloatBallMenu(activity);
            }

            @Override
            public void onGlobalClick() {
                // A click outside the ball restarts FloatingView's count at 10 000 ms.
                FloatingView.startCounting(10 * 1000);
            }

            @Override
            public void lightBallListener() {
                if (mNewFloatBallNetData != null) {
                    // The saved progress is removed before the refresh, so a later starsnNum reads
                    // the default 0.
                    SharedPrefUtil.remove(MetaCore.getContext(), "floatball_last_progress");
                    mNewFloatBallNetData.updateStatus();
                }
            }
        };
    }

    /**
     * A second analytics event is sent when at least one star is lit. After the menu opens,
     * FloatingView progress drops by 1.
     */
    public void showFloatBallMenu(Activity activity) {
        if (lightNum >= 1) {
            AnalyticsHelper.analyticsNewFloatBallEvent("event_new_floatball_click_one");
        }
        DialogWindowManager.showFloatBallMenuView(activity, lightNum, true);
        AnalyticsHelper.analyticsNewFloatBallEvent("event_new_floatball_click");
        FloatingView.setProgress(FloatingView.getProgress() - 1);
    }

    /**
     * Must run before the data callbacks can fire, because it registers this object with the new
     * data source.
     */
    public void initData(Activity activity) {
        navigationBarHeight = SharedPrefUtil.getInt(MetaCore.getContext(), "bottom_location", 0);
        screenWidth = DisplayUtil.getScreenWidth(activity);
        screenHeight = DisplayUtil.getScreenHeight(activity);
        mNewFloatBallNetData = new NewFloatBallNetData(true);
        mNewFloatBallNetData.setNewFloatBallDataCallBack(this);

        setCurrentPosition(activity);
    }

    private void setCurrentPosition(Activity activity) {
        String gamePack = activity.getPackageName();
        // The saved position and the decor view width are read when this post runs, 50 ms later,
        // not at call time; removeHandler cancels it if it has not run yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewLeft = SharedPrefUtil.getInt(MetaCore.getContext(), gamePack + BALL_LAST_X, 0);
                viewTop = SharedPrefUtil.getInt(MetaCore.getContext(), gamePack + BALL_LAST_Y, 0);
                // (0, 0) is treated as "nothing saved" and places the ball at the top, edgeSpace
                // from the right edge. A ball really saved at the origin is moved there as well.
                if (viewLeft == 0 && viewTop == 0) {
                    int windowWidth = activity.getWindow().getDecorView().getWidth();
                    layoutX = windowWidth - itemWidth - edgeSpace;
                    layoutY = 0;
                } else {
                    layoutX = viewLeft;
                    layoutY = viewTop;
                }
                FloatingView.setViewPosition(layoutX, layoutY);
            }
        }, 50);
    }

    public void removeHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Keys are the package name followed by BALL_LAST_X or BALL_LAST_Y, the same keys
     * setCurrentPosition reads.
     */
    public void saveLastPosition(String gamePack) {
        viewLeft = FloatingView.getViewLeft();
        viewTop = FloatingView.getViewTop();
        SharedPrefUtil.saveInt(MetaCore.getContext(), gamePack + BALL_LAST_X, viewLeft);
        SharedPrefUtil.saveInt(MetaCore.getContext(), gamePack + BALL_LAST_Y, viewTop);
    }

    @Override
    public void changeStarStatus(int starOneStatus) {

    }

    @Override
    public void getIncomeTime(long l) {
        // Converts seconds to milliseconds, for example 30 becomes 30 000.
        FloatingView.borderAnimationPeriod = l * 1000;
    }

    @Override
    public void getErrorTime(String s) {

    }

    /**
     * Sets progress to the larger of the saved last progress and the star count: max(last - i, 0)
     * + i. Example: last 2.5 and i = 1 give 1.5 + 1 = 2.5; last 0.5 and i = 2 give 0 + 2 = 2.
     */
    @Override
    public void starsnNum(int i) {
        lightNum = i;
        float mHas_progress = SharedPrefUtil.getFloat(MetaCore.getContext(), "floatball_last_progress", 0.0f);
        if (LogUtil.isLog()) {
            LogUtil.d("MODDEV_LOWCOST", "starsNum：" + i + "\t lastFlingProgress: " + mHas_progress);
        }
        float progress = mHas_progress - i;
        // Written as a negated comparison so a NaN difference also falls back to 0.
        if (!(progress >= 0)) {
            progress = 0;
        }
        progress += i;
        FloatingView.setProgress(progress);
    }
}
