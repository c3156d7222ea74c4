/*
 * Holds one honor summary: the prize text, a replace index, a weekly point total, a list of daily
 * points and an addon value. Each is read and written through plain getters and setters with no
 * checks. Unset ints read as 0 and unset objects as null.
 */
package com.meta.xyx.mod.modt_challenge.bean;

import java.util.List;

public class Honor {
    private String thisRankHonorPrize;
    private int replace;
    private int weekpointTotal;
    private List<Integer> daypointInfo;
    private int addon;




    public int getWeekpointTotal() {
        return weekpointTotal;
    }

    public void setWeekpointTotal(int weekpointTotal) {
        this.weekpointTotal = weekpointTotal;
    }

    public String getThisRankHonorPrize() {
        return thisRankHonorPrize;
    }

    public void setThisRankHonorPrize(String thisRankHonorPrize) {
        this.thisRankHonorPrize = thisRankHonorPrize;
    }

    public int getReplace() {
        return replace;
    }

    public void setReplace(int replace) {
        this.replace = replace;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getDaypointInfo() {
        return daypointInfo;
    }

    public void setDaypointInfo(List<Integer> daypointInfo) {
        this.daypointInfo = daypointInfo;
    }

    public int getAddon() {
        return addon;
    }

    public void setAddon(int addon) {
        this.addon = addon;
    }
}
