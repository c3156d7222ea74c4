package com.meta.xyx.bean;

/**
 * Stand-in for the host's recommended game: name, icon and package.
 */
public class GameRecommendItemBean {
    private String appName;
    private String iconUrl;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
