package com.meta.xyx.mod.modt_challenge.bean;

/**
 * One row of the settlement's ranking (rank.rankingList, rank.myRankingInfo): the player, the
 * points and the place.
 */
public class RankingBean {
    /**
     * Unlike RankingFight, sex here is text and points is a long.
     */
    private String nickName;
    private String portrait;
    private long points;
    private int rank;
    private String sex;
    /**
     * city, region and country stay null when the row has none.
     */
    private String city;
    private String region;
    private String country;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
