/*
 * Groups a SendGameBean score summary, under the name gameScoreByUUidAndPack, with an
 * AchievementBean, so both travel as one Serializable object. With no annotations, default Gson
 * mapping would use these field names as keys.
 */
package com.meta.xyx.mod.floatball.bean;

import java.io.Serializable;

public class SendGameScore implements Serializable{

    private SendGameBean gameScoreByUUidAndPack;
    private AchievementBean achievement;

    public SendGameBean getGameScoreByUUidAndPack() {
        return gameScoreByUUidAndPack;
    }

    public void setGameScoreByUUidAndPack(SendGameBean gameScoreByUUidAndPack) {
        this.gameScoreByUUidAndPack = gameScoreByUUidAndPack;
    }

    public AchievementBean getAchievement() {
        return achievement;
    }

    public void setAchievement(AchievementBean achievement) {
        this.achievement = achievement;
    }

}
