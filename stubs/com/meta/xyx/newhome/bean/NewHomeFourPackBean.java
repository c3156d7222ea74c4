package com.meta.xyx.newhome.bean;

import com.meta.xyx.bean.GameRecommendItemBean;

import java.util.List;

/**
 * Stand-in for the host's home-feed answer: its games.
 */
public class NewHomeFourPackBean {
    private List<GameRecommendItemBean> games;

    public List<GameRecommendItemBean> getGames() {
        return games;
    }
}
