package com.meta.xyx.bean;

import java.util.List;

/**
 * Stand-in for the host's recommended-games answer.
 */
public class GameRecommendBean extends BaseBean {
    private List<GameRecommendItemBean> data;

    public List<GameRecommendItemBean> getData() {
        return data;
    }
}
