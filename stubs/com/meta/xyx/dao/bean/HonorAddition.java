package com.meta.xyx.dao.bean;

/**
 * Stand-in for the host's answer of the video honor bonus: the day's new honor points.
 */
public class HonorAddition {
    private Integer data;

    public Integer getData() {
        return data;
    }
}
