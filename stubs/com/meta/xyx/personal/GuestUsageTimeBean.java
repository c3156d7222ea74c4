package com.meta.xyx.personal;

/**
 * Stand-in for the host's record of a guest's play time (ms) and when it was last counted.
 */
public class GuestUsageTimeBean {
    private long lastUsageTime;
    private long lastUsageDate;

    public long getLastUsageTime() {
        return lastUsageTime;
    }

    public void setLastUsageTime(long lastUsageTime) {
        this.lastUsageTime = lastUsageTime;
    }

    public long getLastUsageDate() {
        return lastUsageDate;
    }

    public void setLastUsageDate(long lastUsageDate) {
        this.lastUsageDate = lastUsageDate;
    }
}
