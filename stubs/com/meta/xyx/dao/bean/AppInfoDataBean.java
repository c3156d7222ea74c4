package com.meta.xyx.dao.bean;

/**
 * Stand-in for a row of the host's installed-games table.
 */
public class AppInfoDataBean {
    private String packageName;
    private String appName;
    private String iconUrl;
    private long apkSize;

    public AppInfoDataBean(String packageName, String appName, String iconUrl, long apkSize) {
        this.packageName = packageName;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.apkSize = apkSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getApkSize() {
        return apkSize;
    }
}
