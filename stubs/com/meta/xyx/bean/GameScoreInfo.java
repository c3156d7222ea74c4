package com.meta.xyx.bean;

import java.io.Serializable;

/**
 * Stand-in for the host's score target bean: the score to reach (the server names it "gameScore"
 * in completed targets and "game_score" in the next one), its reward value and its gift box level
 * (0-3).
 */
public class GameScoreInfo implements Serializable {
    private long game_score;
    private long gameScore;
    private int value;
    private int level;

    public long getGame_score() {
        return game_score;
    }

    public long getGameScore() {
        return gameScore;
    }

    public int getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }
}
