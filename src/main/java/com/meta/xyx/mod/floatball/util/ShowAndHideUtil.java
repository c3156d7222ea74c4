/*
 * Extends CountDownTimer so each tick writes the remaining milliseconds to the debug log when
 * logging is on, and the end of the countdown goes to the single DownTimeInterface listener set
 * through setDownTimeInterface.
 */
package com.meta.xyx.mod.floatball.util;

import android.os.CountDownTimer;

import com.meta.xyx.utils.LogUtil;

/**
 * 倒计时拓展工具类
 */
public class ShowAndHideUtil extends CountDownTimer {
    DownTimeInterface mDownTimeInterface;

    public ShowAndHideUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * 间隔返回的操作
     */
    @Override
    public void onTick(long l) {
        if (LogUtil.isLog()) {
            LogUtil.d("红包", l + "");
        }
    }

    /**
     * 倒计时结束返回的操作
     */
    @Override
    public void onFinish() {
        // Needs setDownTimeInterface to have been called before the timer runs out.
        mDownTimeInterface.changeViewfinish();
    }

    public void setDownTimeInterface(DownTimeInterface downTimeInterface) {
        this.mDownTimeInterface = downTimeInterface;
    }


    /**
     * 退出倒计时
     */
    public interface DownTimeInterface {
        void changeViewfinish();
    }
}
