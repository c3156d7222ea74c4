/*
 * Chooses between two floating-ball implementations for each activity status event and drives the
 * chosen one. showFloatBallByStatus reads the control_show_low_cost_edition toggle on every call.
 * When the toggle is on, statuses 6, 7 and 8 go to the FloatingView-based path backed by a
 * LowCostEditionBallManager. When it is off, NewFloatBallManager, the guide and the CPS data are
 * shown or removed directly. The eagerly created singleton carries state between events: gamePack,
 * recorded at status 3, is the key prefix at status 7, and the manager created at status 6 is used
 * at 7 and dropped at 8.
 */
package com.meta.xyx.mod.floatball;

import android.app.Activity;

import bridge.call.MetaCore;

import com.meta.floatingviewlib.FloatingView;
import com.meta.log.L;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.mod.floatball.cplview.CplShowUtil;
import com.meta.xyx.mod.floatball.newfloatball.LowCostEditionBallManager;
import com.meta.xyx.mod.floatball.newfloatball.NewFloatBallGuideManager;
import com.meta.xyx.mod.floatball.newfloatball.NewFloatBallManager;
import com.meta.xyx.toggle.ToggleControl;
import com.meta.xyx.utils.CpsUtil;
import com.meta.xyx.utils.DensityUtil;

public class FloatBallStyleUtil {


    private static FloatBallStyleUtil instance = new FloatBallStyleUtil();

    public static final String FLOATBALL_LASR_PROGRESS = "floatball_last_progress";

    private LowCostEditionBallManager lowCostEditionBallManager;

    private String gamePack;

    public static FloatBallStyleUtil getInstance() {
        return instance;
    }

    private FloatBallStyleUtil() {
    }

    private static final String LAST_CLASS_NAME = "last_class_name";

    /**
     * description ： 根据页面状态显示或移除浮球，开关打开时使用低配版浮球
     */
    void showFloatBallByStatus(Activity mActivity, int status) {
        // With the toggle on, every status goes to showFloatBall and nothing below runs, so
        // gamePack is never recorded on that path.
        boolean value = (boolean) ToggleControl.getValue("control_show_low_cost_edition", false);
        if (value) {
            showFloatBall(mActivity, status);
            return;
        }
        if (status == 3) {
            gamePack = mActivity.getPackageName();
            return;
        }
        if (status == 6) {
            L.d("anxin_fb", "showFloatBallByStatus: ", ModGameStatus.gameStatus);
            // The ball and guide appear only while gameStatus is 330, the value NewFloatBallTiming
            // sets. While it holds 332 during a reward, the ball stays hidden. CPS data is fetched
            // either way.
            if (ModGameStatus.gameStatus == 330) {
                NewFloatBallGuideManager.getInstance().initGuideView(mActivity);
                NewFloatBallManager.showFloatBallView(mActivity);
            }
            if (CpsUtil.isCps(mActivity.getPackageName())) {
                CplShowUtil.getIntance().getCplData(mActivity);
            }
        }
        if (status == 7) {
            // Saves the activity's class name under gamePack + last_class_name, then tears down
            // the ball, the CPL data and the guide.
            SharedPrefUtil.saveString(gamePack + LAST_CLASS_NAME, mActivity.getClass().getName());
            NewFloatBallManager.removeFloatBall(mActivity);
            if (CpsUtil.isCps(mActivity.getPackageName())) {
                CplShowUtil.getIntance().relaseCplData();
            }
            NewFloatBallGuideManager.getInstance().removeGuideView(mActivity);
        }
    }

    private void showFloatBall(Activity mActivity, int status) {
        switch (status) {
            case 6:
                // The static FloatingView settings are applied before activityResumed. The manager
                // is reused across repeated status 6 events and refreshed with initData each time.
                initFloatBallConfig();
                FloatingView.activityResumed(mActivity, ModResourceManager.getResource());
                if (NewFloatBallGuideManager.getInstance().initGuideView(mActivity)) {
                    NewFloatBallGuideManager.getInstance().setOnTouchListener(mActivity);
                }
                if (lowCostEditionBallManager == null) {
                    lowCostEditionBallManager = new LowCostEditionBallManager(mActivity);
                }
                lowCostEditionBallManager.initData(mActivity);
                break;
            case 7:
                if (lowCostEditionBallManager != null) {
                    lowCostEditionBallManager.saveLastPosition(mActivity.getPackageName());
                    lowCostEditionBallManager.removeHandler();
                }
                // FloatingView's progress is persisted under floatball_last_progress before the
                // pause.
                SharedPrefUtil.saveFloat(MetaCore.getContext(), FLOATBALL_LASR_PROGRESS, FloatingView.getProgress());
                FloatingView.activityPaused(mActivity);
                NewFloatBallGuideManager.getInstance().removeGuideView(mActivity);
                break;
            case 8:
                FloatingView.activityDestroyed(mActivity);
                if (lowCostEditionBallManager != null) {
                    // Dropping the manager means the next status 6 builds a new one around that
                    // event's activity.
                    lowCostEditionBallManager = null;
                }
                break;
        }
    }

    void initFloatBallConfig() {
        // Sets a 13dp star radius plus scale factors and counts that apply to every FloatingView.
        // NewFloatBallTiming also calls this before resuming the low-cost ball after a reward.
        FloatingView.starRadius = DensityUtil.dip2px(13);
        FloatingView.borderWidthScale = 0.15F;
        FloatingView.borderPieceCount = 30;
        FloatingView.starDistanceScale = 0.225F;
    }
}
