package com.meta.xyx.dao.bean;

/**
 * Stand-in for the host's record of when a player's boards of a game were last fetched.
 */
public class PointRankTimeInfo {
    private long rankRefreshTime;
    private int weekIndex;

    public long getRankRefreshTime() {
        return rankRefreshTime;
    }

    public void setRankRefreshTime(long rankRefreshTime) {
        this.rankRefreshTime = rankRefreshTime;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }
}
