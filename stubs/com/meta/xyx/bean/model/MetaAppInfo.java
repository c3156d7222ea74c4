package com.meta.xyx.bean.model;

/**
 * Stand-in for the host's game info bean.
 */
public class MetaAppInfo {
    public long apkSize;
    private long gid;
    private String appName;
    private String iconUrl;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
