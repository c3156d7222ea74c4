package com.meta.xyx.personal;

/**
 * Stand-in for the host's record of a minor's play time today (ms) and the day it was counted.
 */
public class YouthUsageTimeBean {
    private long lastUsageTime;
    private long lastUsageDay;

    public long getLastUsageTime() {
        return lastUsageTime;
    }

    public void setLastUsageTime(long lastUsageTime) {
        this.lastUsageTime = lastUsageTime;
    }

    public long getLastUsageDay() {
        return lastUsageDay;
    }

    public void setLastUsageDay(long lastUsageDay) {
        this.lastUsageDay = lastUsageDay;
    }

    public void reset() {
        lastUsageTime = 0;
        lastUsageDay = 0;
    }
}
