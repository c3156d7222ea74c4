package com.meta.xyx.mod.cpl;

/**
 * Stand-in for the host's CPS level report answer: the share of players beaten and the reward.
 */
public class PostRecord {
    public static class DataBean {
        private String percent;
        private String reward;

        public String getPercent() {
            return percent;
        }

        public String getReward() {
            return reward;
        }
    }
}
