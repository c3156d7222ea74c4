package com.meta.xyx.dao.bean;

/**
 * Stand-in for the host's local record of a player's points in a game.
 */
public class UserPointInfo {
    private String uuid;
    private String game;
    private String portrait;
    private String nickname;
    private long points;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPoints(long points) {
        this.points = points;
    }
}
