package com.meta.xyx.bean.rank;

import com.meta.xyx.dao.bean.RegionPointRankInfo;
import com.meta.xyx.dao.bean.TotalPointRankInfo;

import java.util.List;

/**
 * Stand-in for the host's answer of a game's weekly boards: the whole board, the player's region,
 * the week and the server's time.
 */
public class PointWeeklyRank {
    private List<TotalPointRankInfo> allRank;
    private List<RegionPointRankInfo> regionRank;
    private int weekIndex;
    private long timestamp;

    public List<TotalPointRankInfo> getAllRank() {
        return allRank;
    }

    public List<RegionPointRankInfo> getRegionRank() {
        return regionRank;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
