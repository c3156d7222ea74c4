package com.meta.xyx.utils;

import android.os.CountDownTimer;

/**
 * Stand-in for the host's countdown, over android.os.CountDownTimer, reporting to one listener.
 */
public class RedPacketCountDownTimer {
    public interface TimeCountStatus {
        void finish();

        void tick(long millisUntilFinished);
    }

    private final CountDownTimer timer;
    private TimeCountStatus status;

    public RedPacketCountDownTimer(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (status != null) {
                    status.tick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (status != null) {
                    status.finish();
                }
            }
        };
    }

    public void setTimeCountStatus(TimeCountStatus status) {
        this.status = status;
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
