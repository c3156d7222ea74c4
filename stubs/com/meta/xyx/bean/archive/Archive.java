package com.meta.xyx.bean.archive;

import java.io.Serializable;

/**
 * Stand-in for the host's cloud archive bean: the game version (apk hash) it was saved with, when
 * (ms) and on which device.
 */
public class Archive implements Serializable {
    private String appHash;
    private long createTime;
    private String device;

    public String getAppHash() {
        return appHash;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDevice() {
        return device;
    }
}
