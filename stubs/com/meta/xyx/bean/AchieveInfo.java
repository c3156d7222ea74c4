package com.meta.xyx.bean;

/**
 * Stand-in for the host's achievement bean.
 */
public class AchieveInfo {
    private String achievementName;
    private String iconUrl;

    public String getAchievementName() {
        return achievementName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
