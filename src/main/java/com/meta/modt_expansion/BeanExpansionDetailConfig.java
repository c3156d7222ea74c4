/*
 * Plain getter/setter holder for a response made of a return code, a message and a nested
 * DataBean. DataBean carries per-user counters and two ranking lists, whose items are
 * MissionRankListBean and PointRankListBean. No method validates or derives anything; each getter
 * returns the stored value unchanged. Int fields read 0 and object or list fields read null until
 * they are set.
 */
package com.meta.modt_expansion;

import java.util.List;

public class BeanExpansionDetailConfig {

    /**
     * Defaults to 0 until set; nothing here gives particular values a meaning.
     */
    private int return_code;
    private String return_msg;
    /**
     * Null until setData is called or the field is otherwise filled, so callers must check it
     * before reading nested values.
     */
    private DataBean data;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an instance of the outer bean.
     */
    public static class DataBean {

        private int missionRank;
        private int watchedAd;
        private int todaysPoint;
        private int totalPoint;
        private int userPlayTime;
        /**
         * The getter returns the same list reference that was stored, so changes made through it
         * show up in this bean.
         */
        private List<MissionRankListBean> missionRankList;
        /**
         * Same sharing rule as missionRankList: the stored reference is handed back, not a copy.
         */
        private List<PointRankListBean> pointRankList;

        public int getMissionRank() {
            return missionRank;
        }

        public void setMissionRank(int missionRank) {
            this.missionRank = missionRank;
        }

        public int getWatchedAd() {
            return watchedAd;
        }

        public void setWatchedAd(int watchedAd) {
            this.watchedAd = watchedAd;
        }

        public int getTodaysPoint() {
            return todaysPoint;
        }

        public void setTodaysPoint(int todaysPoint) {
            this.todaysPoint = todaysPoint;
        }

        public int getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(int totalPoint) {
            this.totalPoint = totalPoint;
        }

        public int getUserPlayTime() {
            return userPlayTime;
        }

        public void setUserPlayTime(int userPlayTime) {
            this.userPlayTime = userPlayTime;
        }

        public List<MissionRankListBean> getMissionRankList() {
            return missionRankList;
        }

        public void setMissionRankList(List<MissionRankListBean> missionRankList) {
            this.missionRankList = missionRankList;
        }

        public List<PointRankListBean> getPointRankList() {
            return pointRankList;
        }

        public void setPointRankList(List<PointRankListBean> pointRankList) {
            this.pointRankList = pointRankList;
        }

        /**
         * One ranking entry tied to a classicId; its missionRank is a separate field from
         * DataBean.missionRank even though the names match.
         */
        public static class MissionRankListBean {

            private int classicId;
            //任务排名
            private int missionRank;
            //时间排名
            private int timeRank;
            //荣誉点数
            private int honorPoint;

            public int getClassicId() {
                return classicId;
            }

            public void setClassicId(int classicId) {
                this.classicId = classicId;
            }

            public int getMissionRank() {
                return missionRank;
            }

            public void setMissionRank(int missionRank) {
                this.missionRank = missionRank;
            }

            public int getTimeRank() {
                return timeRank;
            }

            public void setTimeRank(int timeRank) {
                this.timeRank = timeRank;
            }

            public int getHonorPoint() {
                return honorPoint;
            }

            public void setHonorPoint(int honorPoint) {
                this.honorPoint = honorPoint;
            }
        }

        /**
         * Holds two point values and a prize pool as plain ints; no relation among them is checked
         * or computed.
         */
        public static class PointRankListBean {

            private int point1;
            private int point2;
            /**
             * Like every int field here, reads 0 when never set.
             */
            private int prizePool;

            public int getPoint1() {
                return point1;
            }

            public void setPoint1(int point1) {
                this.point1 = point1;
            }

            public int getPoint2() {
                return point2;
            }

            public void setPoint2(int point2) {
                this.point2 = point2;
            }

            public int getPrizePool() {
                return prizePool;
            }

            public void setPrizePool(int prizePool) {
                this.prizePool = prizePool;
            }
        }
    }
}
