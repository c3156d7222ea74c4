/*
 * Counts play time in 500 ms ticks on a java.util.Timer thread and fires one-shot and repeating
 * callbacks on the main thread. Each tick adds to a running total and a per-start period, then
 * compares the total with the two trigger deadlines. Triggers are measured in total elapsed time,
 * which keeps growing across pause and start.
 */
package com.meta.modt_expansion;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meta.xyx.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 游戏计时器
 *
 */
public class GameTimeTrigger {
    //计算定时器执行的时间间隔
    private long interval = 500;
    //Timer定时器
    private Timer mTimer;
    /**
     * A TimerTask cannot be scheduled again after cancel, so pause() drops it and start() creates
     * a new one.
     */
    private TriggerTimeTask mTriggerTimeTask;
    //游戏开始到现在的时间
    private long allTime;
    //单周期的时间
    private long periodTime;
    //设置触发器在allTime超过多少时触发
    private long triggerTime;
    /**
     * Both fields default to 0, so the first tick fires the loop message even before
     * setLoopTrigger; the handler ignores it while no callback is set.
     */
    private long loopTriggerTime;
    private long loopTriggerDiff;
    //回调接口监听
    private OnTimeTrigger trigger;
    private OnTimeTrigger loopTrigger;

    /**
     * Posts trigger messages to the main looper, so callbacks run on the UI thread rather than the
     * timer thread.
     */
    private MainHandler mMainHandler = new MainHandler(this);

    private void checkTrigger() {
        // -1 disarms the one-shot trigger after it fires. It starts at 0, so the first tick can
        // send a message that the handler ignores while the callback is null.
        if(triggerTime != -1) {
            if(allTime >= triggerTime) {
                mMainHandler.sendEmptyMessage(MainHandler.MSG_TRIGGER);
                triggerTime = -1;
            }
        }
    }

    private void checkLooperTrigger() {
        // The next deadline is counted from the tick that fired, so a late tick shifts later
        // firings; a zero diff fires on every tick.
        if(allTime >= loopTriggerTime) {
            loopTriggerTime = allTime + loopTriggerDiff;
            mMainHandler.sendEmptyMessage(MainHandler.MSG_LOOP_TRIGGER);
        }
    }


    public void start() {
        // Resets the period so each start-to-pause span can be read once through
        // getPeriodTimeSecond.
        periodTime = 0;
        if(mTriggerTimeTask == null) {
            mTriggerTimeTask = new TriggerTimeTask();
        }
        if(mTimer == null) {
            mTimer = new Timer();
        }
        // The first tick comes 500 ms after start, so time is counted only in whole ticks.
        mTimer.schedule(mTriggerTimeTask, interval, interval);
    }

    public void pause() {
        if(mTriggerTimeTask != null) {
            mTriggerTimeTask.cancel();
            mTriggerTimeTask = null;
        }
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public long getAllTimeSecond() {
        return allTime / 1000;
    }

    public void resetPeriodTimeSecond() {
        periodTime = 0;
    }

    public long getPeriodTimeSecond() {
        return periodTime / 1000;
    }

    /**
     * 设置触发器
     * @param triggerTime   超过多少触发，单位：毫秒
     * @param trigger       回调
     */
    public void setTrigger(long triggerTime, OnTimeTrigger trigger) {
        // Only one one-shot trigger is pending at a time; a new call replaces the deadline and the
        // callback.
        this.triggerTime = allTime + triggerTime;
        this.trigger = trigger;
    }

    public void setLoopTrigger(long firstTriggerTime, long diffTime,OnTimeTrigger loopTrigger) {
        loopTriggerDiff = diffTime;
        // A zero or negative first delay makes the first firing wait one full diff.
        if(firstTriggerTime <= 0) {
            loopTriggerTime = allTime + loopTriggerDiff;
        } else {
            loopTriggerTime = allTime + firstTriggerTime;
        }
        this.loopTrigger = loopTrigger;
    }

    private void logMessage(String msg) {
        if (LogUtil.isLog()) {
            LogUtil.s("HXX-TAG---Expansion:" + msg);
        }
    }

    private class TriggerTimeTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread; the counters are plain fields shared with the caller's
            // thread.
            periodTime += interval;
            allTime += interval;
            checkTrigger();
            checkLooperTrigger();
        }
    }

    public interface OnTimeTrigger {
        void onTrigger();
    }

    static class MainHandler extends Handler {
        static final int MSG_TRIGGER = 0;
        static final int MSG_LOOP_TRIGGER = 1;
        /**
         * Holds the trigger weakly so queued messages do not keep it alive; a collected trigger
         * makes the message a no-op.
         */
        WeakReference<GameTimeTrigger> mWeakReference;
        MainHandler(GameTimeTrigger gameTimeTrigger) {
            super(Looper.getMainLooper());
            mWeakReference = new WeakReference<>(gameTimeTrigger);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TRIGGER:
                    if (mWeakReference != null && mWeakReference.get() != null) {
                        if (mWeakReference.get().trigger != null) {
                            mWeakReference.get().trigger.onTrigger();
                        }
                    }
                    break;
                case MSG_LOOP_TRIGGER:
                    if (mWeakReference != null && mWeakReference.get() != null) {
                        if (mWeakReference.get().loopTrigger != null) {
                            mWeakReference.get().loopTrigger.onTrigger();
                        }
                    }
                    break;
            }
        }
    }
}
