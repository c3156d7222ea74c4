package com.meta.xyx.mod.cpl;

/**
 * Stand-in for the host's CPS task list answer.
 */
public class RewardRecord {
    public static class RewardRecordBean {
        private String title;
        private String reward;
        private String status;
        /** "1": the reward can be claimed. */
        private String isReward;
        private String checkPoint;

        public String getTitle() {
            return title;
        }

        public String getReward() {
            return reward;
        }

        public String getStatus() {
            return status;
        }

        public String getIsReward() {
            return isReward;
        }

        public String getCheckPoint() {
            return checkPoint;
        }
    }
}
