/*
 * Holds the reply to the end-of-game score upload in sendGameOverScore: a long history score, a
 * NextScoreInfo, a completedGameScores list of GameScoreInfo and a completedGameAchievements list
 * of AchieveInfo. Unlike AchievementBean, its fields carry no Gson annotations, so under default
 * Gson mapping the field names themselves are the JSON keys and renaming one changes what is
 * parsed.
 */
package com.meta.xyx.mod.floatball.bean;

import com.meta.xyx.bean.AchieveInfo;
import com.meta.xyx.bean.GameScoreInfo;

import java.io.Serializable;
import java.util.List;

public class SendGameBean implements Serializable {

    private long historyScore;
    private NextScoreInfo nextScoreValue;
    private List<GameScoreInfo> completedGameScores;
    private List<AchieveInfo> completedGameAchievements;

    public long getHistoryScore() {
        return historyScore;
    }

    public void setHistoryScore(long historyScore) {
        this.historyScore = historyScore;
    }

    public NextScoreInfo getNextScoreValue() {
        return nextScoreValue;
    }

    public void setNextScoreValue(NextScoreInfo nextScoreValue) {
        this.nextScoreValue = nextScoreValue;
    }

    public List<GameScoreInfo> getCompletedGameScores() {
        return completedGameScores;
    }

    public void setCompletedGameScores(List<GameScoreInfo> completedGameScores) {
        this.completedGameScores = completedGameScores;
    }

    public List<AchieveInfo> getCompletedGameAchievements() {
        return completedGameAchievements;
    }

    public void setCompletedGameAchievements(List<AchieveInfo> completedGameAchievements) {
        this.completedGameAchievements = completedGameAchievements;
    }

}
