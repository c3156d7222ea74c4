/*
 * Shows a floating ball over activities run in the virtual environment and manages its lifecycle.
 * The ball is created or re-shown when an activity resumes and torn down when it pauses. For one
 * fixed host package, its launch or main activity is replaced by a game-detail page chosen by an
 * id read from a file. mFloatBallManager is the only state shared across callbacks. A marker file
 * in the virtual data directory makes the first-run guide appear once.
 */
package com.meta.xyx.mod.floatball;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.mod.floatball.util.FloatBallCfg;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.FileUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MActivityManagerHelper;
import com.meta.xyx.utils.SharedPrefUtil;

import fake.utils.VEnvironment;

import java.io.File;

public class FloatingBallTiming implements IMod {
    private int initTime;
    /**
     * Null until the first resume, and reset to null on every successful pause, so each resume
     * normally goes through init and builds a manager bound to that activity's window manager.
     */
    private FloatBallManager mFloatBallManager;

    @Override
    public void onIntent(String action, ComponentName componentName, Bundle bundle) {
        // Intents are only logged; the ball reacts to activity lifecycle ids alone.
        LogUtil.d(FloatBallManager.TAG + "action:" + action);
    }

    @Override
    public void onApplicationCreate(Application application, int timing) {

    }

    @Override
    public void onActivity(Activity activity, int activityLifeCircleId) {
        if (LogUtil.isLog()) {
            LogUtil.d("PLJ", "activity:" + activity.getPackageName() +
                    "\tstatus:" + activityLifeCircleId + "\t name:" + activity.getLocalClassName());
        }
        // The redirect check runs before the game-detail early return, so the game-detail activity
        // can still be finished there even though it never gets a ball.
        laucherForShanYi(activity, activityLifeCircleId);
        // Matches SHANYI_GAMEDETAIL by local class name, so an activity with this name in any
        // package is skipped.
        if (activity.getLocalClassName().equals("feature.game.detail.activity.GameDetailActivity")) {
            return;
        }
        if (activityLifeCircleId == 6) {//resume
            try {
                if (LogUtil.isLog()) {
                    LogUtil.d(FloatBallManager.TAG + "==> RESUME " + activity.getPackageName() + "   " + mFloatBallManager);
                }

                // After a pause the field is null, so this builds a new manager; the else branch
                // only re-shows a manager that survived without a pause.
                if (mFloatBallManager == null) {
                    init(activity);
                } else {
                    mFloatBallManager.show();
                }
            } catch (Exception e) {
                LogUtil.e(e);
                PublicInterfaceDataManager.sendException(e, getClass().getSimpleName());
                e.printStackTrace();
            }
        } else if (activityLifeCircleId == 7) {//onPause
            if (LogUtil.isLog()) {
                LogUtil.d(FloatBallManager.TAG + "==> onPause " + activity.getPackageName() + "   " + mFloatBallManager);
            }
            if (mFloatBallManager != null) {
                try {
                    // The menu, guide and timer are closed before hiding. The field is cleared
                    // last, so if any step throws, the old manager stays set and the next resume
                    // calls show() on it instead of init.
                    mFloatBallManager.closeMenu();
                    mFloatBallManager.closeGuide();
                    mFloatBallManager.stopTimer();
                    mFloatBallManager.hide();
                    mFloatBallManager = null;
                } catch (Exception e) {
                    LogUtil.e(e);
                    PublicInterfaceDataManager.sendException(e, getClass().getSimpleName());
                    e.printStackTrace();
                }
            }
        }
    }

    private void laucherForShanYi(Activity activity, int activityLifeCircleId) {
        if (activity.getPackageName().equals("com.lzj.shanyi")) {
            if (LogUtil.isLog()) {
            }

            // The id is re-read from the file on every lifecycle callback for this package; it is
            // used only to build the deep link below.
            String id = FileUtil.readTimeFromFile(VEnvironment.getDataDirectory() + "/id.l");
            // At lifecycle id 5 the game-detail activity is finished.
            if (activityLifeCircleId == 5 && activity.getLocalClassName().equals(SHANYI_GAMEDETAIL)){
                activity.finish();
            }

            // On onStart of the launch or main activity, an explicit VIEW intent is built: the id
            // from the file is placed in the gameDetail URI query, and the component is the
            // package plus the SHANYI_GAMEDETAIL suffix. The current activity is then finished.
            if ((activity.getLocalClassName().equals("feature.launch.LaunchActivity")
                    || activity.getLocalClassName().equals("feature.main.MainActivity")) && activityLifeCircleId == 3) {//onStart
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("shanyi://gameDetail?id=" + id));
                intent.setPackage("com.lzj.shanyi");
                ComponentName comp = new ComponentName("com.lzj.shanyi", "com.lzj.shanyi." + SHANYI_GAMEDETAIL);
                intent.setComponent(comp);

                MActivityManagerHelper.startActivity("com.lzj.shanyi", intent);
                activity.finish();
            }
        }

    }

    @Override
    public void onActivityBundle(Activity activity, int state, Bundle bundle) {

    }

    private void init(Activity activity) {
        try {
            if (mFloatBallManager == null) {
                // The ball is 60 dp, so on a screen with density 3.0 it is about 180 px.
                int ballSize = DensityUtil.dip2px(activity, 60f);
                FloatBallCfg ballCfg = new FloatBallCfg(ballSize, FloatBallCfg.Gravity.RIGHT_CENTER);
                // First run is decided by whether the marker file exists, not by shared
                // preferences.
                Boolean did_show_float_guide = new File(VEnvironment.getDataDirectory() + "/did_show_float_guide").exists();
                if (!did_show_float_guide) {//显示气泡一次,仅当第一次时显示
                    // The per-package "redpacket_show_one" flag is set only on first run, before
                    // the manager is constructed.
                    SharedPrefUtil.saveBoolean(activity, activity.getPackageName() + "redpacket_show_one", true);
                }
                mFloatBallManager = new FloatBallManager(activity, activity.getWindowManager(), ModContextManager.getContext(), ballCfg);
                if (!did_show_float_guide) {
                    // The guide is shown before the marker file is written, so if showing it
                    // throws, no marker exists and the guide is tried again on the next resume.
                    mFloatBallManager.showFloatBallGuide();
                    FileUtil.writeText("true", new File(VEnvironment.getDataDirectory() + "/did_show_float_guide"), true);
                } else {
                    // Later runs skip the guide and show the ball together with its hint view.
                    mFloatBallManager.show();
                    mFloatBallManager.openShowFloatHintView();
                }
            } else {
                mFloatBallManager.show();
            }
        } catch (Exception e) {
            LogUtil.e(e);
            PublicInterfaceDataManager.sendException(e, getClass().getSimpleName());
            e.printStackTrace();
        }
    }

    /**
     * Local class name of the game-detail activity. It is used both to finish that activity and as
     * the suffix of the redirect component.
     */
    public static final String SHANYI_GAMEDETAIL = "feature.game.detail.activity.GameDetailActivity";

}
