package com.meta.xyx.dao;

import android.content.Context;

import bridge.call.MetaCore;

import com.meta.xyx.dao.bean.PointRankTimeInfo;
import com.meta.xyx.dao.bean.RegionPointRankInfo;
import com.meta.xyx.dao.bean.TotalPointRankInfo;
import com.meta.xyx.dao.bean.UserPointInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's local board database: the players' own points per game, the boards last
 * fetched (whole and regional) and when. It lives as long as the running app.
 */
public class PointRankDaoUtil {
    /** The rows a board holds; a place past it is off the board. */
    public static int mMaxLen = 50;

    private static PointRankDaoUtil instance;
    private final Context app;
    private final Map<String, UserPointInfo> users = new HashMap<>();
    private final Map<String, List<TotalPointRankInfo>> totalBoards = new HashMap<>();
    private final Map<String, List<RegionPointRankInfo>> regionBoards = new HashMap<>();
    private final Map<String, PointRankTimeInfo> times = new HashMap<>();

    private PointRankDaoUtil(Context app) {
        this.app = app;
    }

    public static synchronized PointRankDaoUtil getInstance() {
        if (instance == null || instance.app != MetaCore.getContext()) {
            instance = new PointRankDaoUtil(MetaCore.getContext());
        }
        return instance;
    }

    public UserPointInfo queryUserPointInfo(String uuid, String pkg) {
        return users.get(uuid + "/" + pkg);
    }

    public void refreshUserPointInfo(UserPointInfo info) {
        users.put(info.getUuid() + "/" + info.getGame(), info);
    }

    public PointRankTimeInfo queryPointRankTimeInfo(String uuid, String pkg) {
        return times.get(uuid + "/" + pkg);
    }

    /** The record is the one the query gave, changed in place. */
    public void refreshPointRankTimeInfo(PointRankTimeInfo info) {
    }

    public void refreshTotalRankInfo(String pkg, List<TotalPointRankInfo> board) {
        totalBoards.put(pkg, board);
    }

    public void refreshRegionRankInfo(String pkg, List<RegionPointRankInfo> board) {
        regionBoards.put(pkg, board);
    }

    /**
     * The whole board of the game with the player in it: its title (String), then the rows in
     * order, the player's own place (Integer) among them after those with more points; at most
     * mMaxLen rows.
     */
    public List<Object> getMyRoundRank(String pkg, String nickName, long points) {
        List<Object> round = new ArrayList<>();
        round.add("总榜");
        int place = 1;
        boolean placed = false;
        for (TotalPointRankInfo row : totalBoards.getOrDefault(pkg, Collections.emptyList())) {
            if (place > mMaxLen) {
                break;
            }
            if (!placed && points >= row.getPoints()) {
                round.add(place++);
                placed = true;
            }
            if (place <= mMaxLen) {
                round.add(row);
                place++;
            }
        }
        if (!placed) {
            round.add(place);
        }
        return round;
    }
}
