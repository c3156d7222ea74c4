package com.meta.xyx.bean;

/**
 * Stand-in for the host's answer of the server-side play time of an expansion game, in seconds.
 */
public class BeanExpansionGameTime {
    private long data;

    public long getData() {
        return data;
    }
}
