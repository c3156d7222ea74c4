package com.meta.xyx.bean;

import java.util.List;

/**
 * Stand-in for the host's answer of a game's opponents: each with nick name, avatar and points.
 */
public class PointBattlePlayer {
    private List<BattlePlayer> battlePlayerList;

    public List<BattlePlayer> getBattlePlayerList() {
        return battlePlayerList;
    }

    public static class BattlePlayer {
        private String nickName;
        private String portrait;
        private long points;

        public String getNickName() {
            return nickName;
        }

        public String getPortrait() {
            return portrait;
        }

        public long getPoints() {
            return points;
        }
    }
}
