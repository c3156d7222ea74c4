/*
 * Carries a ranking title, the list of RankingBean entries and the current user's own entry as a
 * separate RankingBean, the same type SortAdapter binds. Getters return the stored references
 * without copying.
 */
package com.meta.xyx.mod.modt_challenge.bean;

import java.util.List;

public class HonorOpponentListBean {
    private String rankingTitle;
    private List<RankingBean> rankingList;
    private RankingBean myRankingInfo;

    public String getRankingTitle() {
        return rankingTitle;
    }

    public void setRankingTitle(String rankingTitle) {
        this.rankingTitle = rankingTitle;
    }

    public List<RankingBean> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<RankingBean> rankingList) {
        this.rankingList = rankingList;
    }

    public RankingBean getMyRankingInfo() {
        return myRankingInfo;
    }

    public void setMyRankingInfo(RankingBean myRankingInfo) {
        this.myRankingInfo = myRankingInfo;
    }
}
