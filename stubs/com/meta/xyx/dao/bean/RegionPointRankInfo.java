package com.meta.xyx.dao.bean;

/**
 * Stand-in for a row of the host's local regional board of a game.
 */
public class RegionPointRankInfo {
    private String nickName;
    private String portrait;
    private long points;
    private int rank;
    private int sex;
    private String city;
    private String region;
    private String country;

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public long getPoints() {
        return points;
    }

    public int getRank() {
        return rank;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }
}
