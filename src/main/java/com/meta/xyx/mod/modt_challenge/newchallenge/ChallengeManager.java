/*
 * Singleton that receives challenge view events through ViewControlImp and passes each one to a
 * ChallengeViewManager as a status code with position and score. init must run for each activity
 * before any event has an effect: it creates the view manager and registers itself with
 * ScoreManager. Until then every event method skips the view call. mPos and mySore keep the last
 * position and score so that init can redraw the current state, taken from
 * ModGameStatus.floatStatus, on a new activity.
 */
package com.meta.xyx.mod.modt_challenge.newchallenge;

import android.app.Activity;

import bridge.call.MetaCore;

import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.utils.LogUtil;

/**
 * @Description 页面控制
 */

public class ChallengeManager implements ViewControlImp {
    /**
     * Last position from winOneView or showResultView, and last score from showResultView; both
     * start at 0.
     */
    private int mPos = 0;
    private long mySore = 0;

    private static ChallengeManager instance = new ChallengeManager();

    public static ChallengeManager getInstance() {
        return instance;
    }

    private ChallengeViewManager challengeViewManager;

    private ChallengeManager() {

    }

    public void init(Activity activity) {
        // The stored class name is only read for the log line below.
        String last_class_name = SharedPrefUtil.getString(MetaCore.getContext(), activity.getPackageName() + "last_class_name", "");
        if (LogUtil.isLog()){
            com.meta.xyx.utils.LogUtil.d("NANXUAN_YOUJI","last_class_name: " + last_class_name + "\t currentName: " + activity.getLocalClassName());
        }
        challengeViewManager = new ChallengeViewManager(activity);
        // Registers this instance as the view controller that ScoreManager calls back.
        ScoreManager.getIntance().setViewStatus(this);
        if (LogUtil.isLog()){
            LogUtil.d("NANXUAN_YOUJI","floatball status=>" + ModGameStatus.floatStatus);
        }
        // Redraws whatever status was last set on ModGameStatus.floatStatus, using the remembered
        // position and score, without the share dialog.
        challengeViewManager.showOpponentView(ModGameStatus.floatStatus, mPos, mySore, false);
    }


    public void initShareData() {
        if (challengeViewManager != null) {
            // Asks the view manager to query whether an honor bonus was already added for this
            // game's package.
            challengeViewManager.isAddHonorScale();
        }
    }


    @Override
    public void initView() {
        if (challengeViewManager != null) {
            // Status 220 starts from position 0 with a score of 0.
            challengeViewManager.showOpponentView(220, 0, 0, false);
            if (LogUtil.isLog()){
                LogUtil.d("NANXUAN_YOUJI","========initView=======");
            }
        }
    }

    @Override
    public void winOneView(int pos) {
        this.mPos = pos;
        if (challengeViewManager != null) {
            // Status 221 is sent with a score of 0 after the position is remembered.
            challengeViewManager.showOpponentView(221, pos, 0, false);
        }
        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_YOUJI","========winOneView=======" + pos);
        }
    }

    @Override
    public void winAllView(int pos) {
        // Unlike winOneView, this does not update mPos.
        if (challengeViewManager != null) {
            challengeViewManager.showOpponentView(223, pos, 0, false);
        }
        if (LogUtil.isLog()){
            LogUtil.d("NANXUAN_YOUJI","========winAllView=======" + pos);
        }
    }

    @Override
    public void showResultView(int pos, long mysore, boolean showShareDialog) {
        this.mPos = pos;
        this.mySore = mysore;
        if (LogUtil.isLog()){
            LogUtil.d("NANXUAN_YOUJI","========showResultView=======");
        }
        if (challengeViewManager != null) {
            // Status 224 carries the score and the share flag; both pos and mysore are kept so a
            // later init can redraw the result.
            challengeViewManager.showOpponentView(224, pos, mysore, showShareDialog);
        }
    }

    @Override
    public void removeView() {
        if (challengeViewManager != null) {
            challengeViewManager.removeCurrentView();
            if (LogUtil.isLog()){
                LogUtil.d("NANXUAN_YOUJI","========removeView=======");
            }
        }
    }

    @Override
    public void showGameMatchView() {
        if (challengeViewManager != null) {
            challengeViewManager.showGameMatchView();
        }
    }
}
