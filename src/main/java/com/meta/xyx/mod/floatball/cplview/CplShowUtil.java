/*
 * Checks every 3 seconds whether the current game's level has passed the last reported level. When
 * it has, it reports the new level to the server and shows a CplFloatTopView banner in the
 * activity's window for about 5 seconds. getCplData starts checking only when the
 * control_open_cpl_menu toggle is 1 and the package is a CPS game; relaseCplData removes pending
 * checks. Checking resumes after the banner hides or after a failed report, and tapping the banner
 * opens the float-ball menu with the stored total star count.
 */
package com.meta.xyx.mod.floatball.cplview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.mod.cpl.AnimatorUtil;
import com.meta.xyx.mod.cpl.CplGameBeanUtil;
import com.meta.xyx.mod.cpl.PostRecord;
import com.meta.xyx.toggle.ToggleControl;
import com.meta.xyx.utils.CpsUtil;
import com.meta.xyx.utils.LogUtil;

public class CplShowUtil implements CplFloatTopView.MenuImpl {

    /**
     * Bound to the looper current when the singleton is built, so every check runs on that thread.
     */
    private Handler cplHandler = new Handler(Looper.myLooper());
    private Activity mActivity;
    private CplFloatTopView mCplFloatTopView;
    private String gamePack;
    private static CplShowUtil intance = new CplShowUtil();

    //默认每3秒钟去轮询关卡信息
    private Runnable getRunnable = new Runnable() {
        @Override
        public void run() {
            long levelGame = CplGameBeanUtil.getLevelGame(gamePack);
            long lastLevelGame = CplGameBeanUtil.getLastLevelGame(gamePack);

            if (LogUtil.isLog())
                LogUtil.d("NANXUAN_CPS", "levelGame:" + levelGame + "\t lastLevelGame: " + lastLevelGame);

            // Only a rise above the last saved level reports: level 4 after 3 sends 4, while an
            // equal level waits 3 seconds and checks again. This branch does not re-post itself;
            // the request callbacks restart the loop.
            if (levelGame > lastLevelGame) {
                requestServerToShowTopView(levelGame);
            } else {
                if (cplHandler != null) {
                    cplHandler.postDelayed(getRunnable, 3000);
                }
            }
        }
    };


    private CplShowUtil() {
    }

    public static CplShowUtil getIntance() {
        return intance;
    }

    public void getCplData(Activity activity) {
        this.mActivity = activity;
        // Each call replaces the activity and package that the loop and banner use.
        this.gamePack = activity.getPackageName();

        int open = (int) ToggleControl.getValue("control_open_cpl_menu", 0);
        if (open == 1) {
            if (cplHandler != null && CpsUtil.isCps(gamePack)) {
                cplHandler.post(getRunnable);
            }
        }
    }

    private void requestServerToShowTopView(final long levelGame) {
        PublicInterfaceDataManager.sendDataToServer(levelGame, gamePack, new PublicInterfaceDataManager.Callback<PostRecord.DataBean>() {
            @Override
            public void success(PostRecord.DataBean data) {
                showCplTopView(data, levelGame);
            }

            @Override
            public void failed(ErrorMessage error) {
                if (cplHandler != null) {
                    cplHandler.postDelayed(getRunnable, 3000);
                }
            }
        });
    }

    public void relaseCplData() {
        if (cplHandler != null) {
            // Removes only queued checks; a report already in flight can still show a banner and
            // re-post the loop.
            cplHandler.removeCallbacks(getRunnable);
        }
    }

    private void showCplTopView(final PostRecord.DataBean dataBean, long levelGame) {
        // A finishing activity or missing data ends the loop here: nothing is re-posted and the
        // level is not saved.
        if (mActivity == null || mActivity.isFinishing() || dataBean == null) {
            return;
        }

        if (LogUtil.isLog())
            LogUtil.d("NANXUAN_CPS", "show top menu view");

        //更新最后上传的数据
        CplGameBeanUtil.saveLastLevelGame(gamePack, levelGame);

        // Built on the mod's context but added to the activity's window manager.
        mCplFloatTopView = new CplFloatTopView(ModContextManager.getContext());
        mCplFloatTopView.getRecordData(dataBean);
        mCplFloatTopView.setOnMenuImpl(this);
        DialogWindowManager.showView(mActivity.getWindowManager(), mCplFloatTopView, mCplFloatTopView.getLayoutParams());

        //展示5秒钟，隐藏
        AnimatorUtil.hideToShowAndHide(mActivity.getWindowManager(), mCplFloatTopView.getLayoutParams(), mCplFloatTopView, 5000, new AnimatorUtil.AnimatorListener() {
            @Override
            public void endAnimator() {
                // Checking resumes 5 seconds after the banner's animation ends, rather than the
                // usual 3.
                cplHandler.postDelayed(getRunnable, 5000);
            }
        });

    }

    @Override
    public void showFloatMenu() {
        if (mActivity != null) {
            // Star count comes from shared preferences and defaults to 0.
            int total_star = SharedPrefUtil.getInt(MetaCore.getContext(), "total_star", 0);
            DialogWindowManager.showFloatBallMenuView(mActivity, total_star, false);
        }
    }
}
