/*
 * Pairs a long history score with the next GameScoreInfo, and SendGameBean nests it as
 * nextScoreValue. It has no Gson annotations, so default Gson mapping uses these field names as
 * keys.
 */
package com.meta.xyx.mod.floatball.bean;

import com.meta.xyx.bean.GameScoreInfo;

import java.io.Serializable;

public class NextScoreInfo implements Serializable {

    private long historyScore;
    private GameScoreInfo nextGameScore;

    public long getHistoryScore() {
        return historyScore;
    }

    public void setHistoryScore(long historyScore) {
        this.historyScore = historyScore;
    }

    public GameScoreInfo getNextGameScore() {
        return nextGameScore;
    }

    public void setNextGameScore(GameScoreInfo nextGameScore) {
        this.nextGameScore = nextGameScore;
    }


}
