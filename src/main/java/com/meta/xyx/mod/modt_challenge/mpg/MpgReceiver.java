/*
 * Receives score broadcasts from a game, keeps only those whose game id equals this app's package
 * name, and forwards them to an MpgCallback. A real-time score is passed on only when its raw text
 * differs from the last one sent, and the first one of a game fixes the start time. A game-over
 * score resets both the last value and the start time, so the next game starts fresh. The activity
 * last given to setResumeActivity or setPauseActivity is the one passed along with each score, so
 * one of those calls should come before scores arrive.
 */
package com.meta.xyx.mod.modt_challenge.mpg;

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
     * These are the extra keys read from the incoming Intent: the type picks real-time or
     * game-over, the value is the score as text, and the game id must equal the receiving package
     * name.
     */
    private static final String MPG_BATTLE_TYPE = "mpg_battle_type";
    private static final String MPG_BATTLE_VALUE = "mpg_battle_value";
    private static final String MPG_GAME_ID = "mpg_game_id";
    //保存分数
    private static final String MPG_LEADERBOARD = "META_LEADERBOARD";
    private static final String MPG_KEY_SCORE = "meta_max_score";

    private Activity mCurrentActivity;
    private final int TYPE_REAL_TIME = 0;
    private final int TYPE_GAME_OVER = 1;

    private String mLastRealTimeLValue = "-1";
    private MpgCallback mMpgCallback;

    private long mStartTime = 0L;

    public MpgReceiver(MpgCallback mpgCallback) {
        this.mMpgCallback = mpgCallback;
    }

    public void applicationOnCreate(Application application) {
        if (mMpgCallback != null) {
            mMpgCallback.applicationOnCreate(application);
        }
    }

    /**
     * 同时设置前后台状态
     *
     * @param activity
     */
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
        String packageName = intent.getStringExtra(MPG_GAME_ID);
        if (packageName != null && packageName.equals(context.getPackageName())) {
            int type = intent.getIntExtra(MPG_BATTLE_TYPE, -1);
            String value = intent.getStringExtra(MPG_BATTLE_VALUE);
            // Any type other than 0 or 1 falls through and is ignored, including the default -1
            // used when the extra is missing.
            switch (type) {
                case TYPE_REAL_TIME:
                    //避免重复传数据
                    if ( (mLastRealTimeLValue != null && !mLastRealTimeLValue.equals(value))){
                        Long realTimeScore = parseScore(value);
                        if (realTimeScore == null) {
                            return;
                        }
                        // The first accepted real-time score of a game marks its start time. Later
                        // scores keep that start time and only move the end time.
                        if (mStartTime == 0) {
                            mStartTime = System.currentTimeMillis();
                        }
                        long endTime = System.currentTimeMillis();
                        mLastRealTimeLValue = value;
                        if (mMpgCallback != null) {
                            mMpgCallback.sendRealTimeScore(mCurrentActivity, realTimeScore, mStartTime, endTime);
                        }
                    }else{
                        return;
                    }
                    break;
                case TYPE_GAME_OVER:
                    Long gameOverScore = parseScore(value);
                    if (gameOverScore == null) {
                        return;
                    }
                    //初始化mLastRealTimeLValue的值，等待下一次比较
                    mLastRealTimeLValue = "-1";
                    if (mMpgCallback != null) {
                        long endTime = System.currentTimeMillis();
                        mMpgCallback.sendGameOverScore(mCurrentActivity, gameOverScore, mStartTime, endTime);
                    }
                    // If a game-over arrives with no real-time score before it, mStartTime is
                    // still 0 when it is passed to the callback.
                    mStartTime = 0L;
                    break;
            }
        }
    }

    /**
     * Returns null for a missing or non-numeric value so that onReceive drops the broadcast.
     * Surrounding whitespace is trimmed, so " 42 " gives 42.
     */
    private static Long parseScore(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void saveLocal(Context context, long score) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(MPG_LEADERBOARD, Context.MODE_PRIVATE);
        long oldScore = sharedPreferences.getLong(MPG_KEY_SCORE, 0);
        if (score > oldScore) {
            sharedPreferences.edit().putLong(MPG_KEY_SCORE, score).apply();
        }
    }

    public void submitLocalMaxScore(Context context) {
    }

}
