/*
 * Receives score broadcasts and keeps only those whose game id equals this app's package name. It
 * turns them into callback calls for live scores and final scores. MpgAgent registers it and then
 * feeds it resume and pause events, which set the activity passed along with each score. Two
 * fields track a round: the last live value sent, used to drop repeats, and the start time stamped
 * by the first live score. A game-over score resets both.
 */
package com.meta.xyx.mod.floatball.mpg;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meta.xyx.floatball.MpgCallback;

public class MpgReceiver extends BroadcastReceiver {
    public static final String MPG_BATTLE_BROADCAST = "com.meta.mpg.BATTLE";
    public static final String MPG_BATTLE_BROADCAST_PROTECT = "_META_protected_com.meta.mpg.BATTLE";
    /**
     * 游戏标识
     **/
    private static final String MPG_GAME_ID = "mpg_game_id";
    /**
     * int类型，0代表游戏实时分数，1代表游戏结束分数
     **/
    private static final String MPG_BATTLE_TYPE = "mpg_battle_type";
    /**
     * 游戏分数，只支持int或者long类型
     **/
    private static final String MPG_BATTLE_VALUE = "mpg_battle_value";
    /**
     * Meta提供的排行榜key
     **/
    private static final String MPG_LEADERBOARD = "META_LEADERBOARD";
    private static final String MPG_KEY_SCORE = "meta_max_score";
    /**
     * 一局游戏实时发送的分数
     **/
    private final int TYPE_REAL_TIME = 0;
    /**
     * 游戏结束分数
     **/
    private final int TYPE_GAME_OVER = 1;

    private MpgCallback mMpgCallback;
    /**
     * Holds the last activity seen on either resume or pause, so a score may be reported against
     * an activity that has just paused. It is null until the first such event.
     */
    private Activity mCurrentActivity;
    /**
     * 实时发送的value值
     **/
    private String mLastRealTimeLValue = "-1";
    /**
     * Zero means no live score has arrived since the last game over, so a game over with no live
     * scores reports a start time of 0.
     */
    private long mStartTime = 0;

    public MpgReceiver(MpgCallback mpgCallback) {
        mMpgCallback = mpgCallback;
    }

    public void applicationOnCreate(Application application) {
        if (mMpgCallback != null) {
            mMpgCallback.applicationOnCreate(application);
        }
    }

    public void setResumeActivity(Activity activity) {
        mCurrentActivity = activity;
        if (mMpgCallback != null) {
            mMpgCallback.onResume(activity);
        }
    }

    public void setPauseActivity(Activity activity) {
        mCurrentActivity = activity;
        if (mMpgCallback != null) {
            mMpgCallback.onPause(activity);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String gameId = intent.getStringExtra(MPG_GAME_ID);
        if (gameId != null && gameId.equals(context.getPackageName())) {
            int type = intent.getIntExtra(MPG_BATTLE_TYPE, -1);
            String value = intent.getStringExtra(MPG_BATTLE_VALUE);
            long score;
            try {
                // A missing or non-numeric value throws NumberFormatException, so the whole
                // broadcast is ignored, including any game-over reset.
                score = Long.parseLong(value);
            } catch (NumberFormatException e) {
                return;
            }
            switch (type) {
                case TYPE_REAL_TIME:
                    // 实时分数如果和之前发送过的一样就不再重复发送了
                    if (mLastRealTimeLValue != null && !mLastRealTimeLValue.equals(value)) {
                        if (mStartTime == 0) {
                            mStartTime = System.currentTimeMillis();
                        }
                        long currentTime = System.currentTimeMillis();
                        mLastRealTimeLValue = value;
                        if (mMpgCallback != null) {
                            mMpgCallback.sendRealTimeScore(mCurrentActivity, score, mStartTime, currentTime);
                        }
                    }
                    break;
                case TYPE_GAME_OVER:
                    // Resetting to the sentinel lets the next round's first live score through,
                    // even if it equals this round's last score.
                    mLastRealTimeLValue = "-1";
                    if (mMpgCallback != null) {
                        long overTime = System.currentTimeMillis();
                        mMpgCallback.sendGameOverScore(mCurrentActivity, score, mStartTime, overTime);
                    }
                    mStartTime = 0;
                    break;
            }
        }
    }

    public void submitLocalMaxScore(Context context) {
    }

    private void saveLocal(Context context, long score) {
        SharedPreferences sp = context.getSharedPreferences(MPG_LEADERBOARD, Context.MODE_PRIVATE);
        long localScore = sp.getLong(MPG_KEY_SCORE, 0);
        // Only a strictly higher score is stored. With the default of 0, zero or negative scores
        // are never written.
        if (score > localScore) {
            sp.edit().putLong(MPG_KEY_SCORE, score).apply();
        }
    }
}
