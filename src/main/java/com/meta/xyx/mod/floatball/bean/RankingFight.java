package com.meta.xyx.mod.floatball.bean;

/**
 * A player of the game's ranking: score, the share of players beaten ("12%"), sex (0 a girl),
 * avatar and place.
 */
public class RankingFight {
    /**
     * No setters: the fields are only read here, and percent already holds the "%" sign.
     */
    private double score;
    private String percent;
    private int sex;
    private String portrait;
    private int number;

    public double getScore() {
        return score;
    }

    public String getPercent() {
        return percent;
    }

    public int getSex() {
        return sex;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getNumber() {
        return number;
    }
}
