/*
 * Holds the ranking reply that getRankingData parses: rank is a single RankMine object, while
 * percent and rankings are two separate lists of the same RankingFight type, each filled from its
 * own JSON key. Every field is Gson-mapped through @Expose and @SerializedName, so Java names can
 * change without touching the keys.
 */
package com.meta.xyx.mod.floatball.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetRankingBean implements Serializable{

    @Expose
    @SerializedName("rank")
    private RankMine rank;

    @Expose
    @SerializedName("percent")
    private List<RankingFight> percent;
    @Expose
    @SerializedName("rankings")
    private List<RankingFight> rankings;

    public List<RankingFight> getRankings() {
        return rankings;
    }

    public void setRankings(List<RankingFight> rankings) {
        this.rankings = rankings;
    }

    public RankMine getRank() {
        return rank;
    }

    public void setRank(RankMine rank) {
        this.rank = rank;
    }

    public List<RankingFight> getPercent() {
        return percent;
    }

    public void setPercent(List<RankingFight> percent) {
        this.percent = percent;
    }

}
