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

    /** When the player's boards of the game were last fetched: a new record (never) until the first fetch. */
    public PointRankTimeInfo queryPointRankTimeInfo(String uuid, String pkg) {
        return times.computeIfAbsent(uuid + "/" + pkg, key -> new PointRankTimeInfo());
    }

    /** The record is the one the query gave, changed in place (and kept). */
    public void refreshPointRankTimeInfo(PointRankTimeInfo info) {
    }

    public void refreshTotalRankInfo(String pkg, List<TotalPointRankInfo> board) {
        totalBoards.put(pkg, board);
    }

    public void refreshRegionRankInfo(String pkg, List<RegionPointRankInfo> board) {
        regionBoards.put(pkg, board);
    }

    /**
     * The player's place on the game's whole board among its neighbours: the board's title
     * (String), the row above the player, the player's place (Integer, after the rows with more
     * points; past mMaxLen when off the board) and the row below.
     */
    public List<Object> getMyRoundRank(String pkg, String nickName, long points) {
        List<TotalPointRankInfo> board = totalBoards.getOrDefault(pkg, Collections.emptyList());
        board = board.subList(0, Math.min(board.size(), mMaxLen));
        int above = 0;
        while (above < board.size() && board.get(above).getPoints() > points) {
            above++;
        }
        List<Object> round = new ArrayList<>();
        round.add("总榜");
        if (above > 0) {
            round.add(board.get(above - 1));
        }
        round.add(above + 1);
        if (above < board.size()) {
            round.add(board.get(above));
        }
        return round;
    }
}
