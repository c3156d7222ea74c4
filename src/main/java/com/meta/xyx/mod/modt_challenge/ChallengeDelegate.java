/*
 * Bridges MpgCallback game events to the challenge singletons: live and final scores go to
 * ScoreManager, and the activity lifecycle drives ChallengeManager. On resume it always
 * re-initializes ChallengeManager with the current activity before choosing what to show by
 * ModGameStatus.floatStatus. On pause it removes the challenge view.
 */
package com.meta.xyx.mod.modt_challenge;

import android.app.Activity;
import android.app.Application;

import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.floatball.MpgCallback;
import com.meta.xyx.mod.modt_challenge.newchallenge.ChallengeManager;
import com.meta.xyx.mod.modt_challenge.newchallenge.ScoreManager;

public class ChallengeDelegate implements MpgCallback {
    @Override
    public void sendRealTimeScore(Activity activity, long realtimeScore, long levelScore, long sessionScore) {
        ScoreManager.getIntance().inputScore(realtimeScore);
    }

    @Override
    public void sendGameOverScore(Activity activity, long score, long levelScore, long sessionScore) {
        ScoreManager.getIntance().endGame(score);
    }


    @Override
    public void onResume(Activity activity) {
        ChallengeManager.getInstance().init(activity);
        // A status of 224 loads shared data and 226 shows the match view; any other value only
        // initializes.
        if (ModGameStatus.floatStatus == 224) {
            ChallengeManager.getInstance().initShareData();
        } else if (ModGameStatus.floatStatus == 226) {
            ChallengeManager.getInstance().showGameMatchView();
        }
    }

    @Override
    public void onPause(Activity activity) {
        ChallengeManager.getInstance().removeView();
    }

    @Override
    public void applicationOnCreate(Application application) {

    }


}
