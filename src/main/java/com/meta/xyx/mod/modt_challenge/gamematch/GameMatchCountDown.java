/*
 * Wraps the platform CountDownTimer so each tick reports the time left and then a separate
 * interval callback, and the end reports a finish callback; formatTime renders milliseconds as
 * mm:ss.
 */
package com.meta.xyx.mod.modt_challenge.gamematch;

import android.os.CountDownTimer;

public class GameMatchCountDown extends CountDownTimer {
    private OnCountDownListener mOnCountDownListener;
    /**
     * Set on the first tick and cleared only in onFinish.
     */
    private boolean isCountDown;

    public boolean isCountDown() {
        return isCountDown;
    }

    public GameMatchCountDown(long millisInFuture, long countDownInterval, OnCountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.mOnCountDownListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isCountDown = true;
        if (mOnCountDownListener != null) {
            mOnCountDownListener.onCountDown(millisUntilFinished);
            mOnCountDownListener.onCountDownInterval();
        }
    }

    @Override
    public void onFinish() {
        isCountDown = false;
        if (mOnCountDownListener != null) {
            mOnCountDownListener.onCountDownFinish();
        }
    }

    public interface OnCountDownListener {
        void onCountDown(long millisUntilFinished);

        void onCountDownFinish();

        void onCountDownInterval();
    }

    /**
     * Truncates to whole seconds: negative shows 00:00, 5999 shows 00:05, 125000 shows 02:05;
     * minutes are not capped at 59.
     */
    public static String formatTime(long number) {
        if (number < 0) {
            return "00:00";
        } else if (number < 60 * 1000) {
            int sec = (int) (number / 1000);
            return "00:" + (sec >= 10 ? sec : ("0" + sec));
        } else {
            int sec = (int) (number % (60 * 1000) / 1000);
            int min = (int) (number / (60 * 1000));
            return (min >= 10 ? min : ("0" + min)) + ":" + (sec >= 10 ? sec : ("0" + sec));
        }
    }
}
