package com.meta.xyx.newfloatball.data;

import com.meta.xyx.bean.BaseBean;

/**
 * Stand-in for the host's float-ball income answer.
 */
public class NewFloatBallRewawrd extends BaseBean {
    private NewFloatBallRewawrdBean data;

    public NewFloatBallRewawrdBean getData() {
        return data;
    }

    public static class NewFloatBallRewawrdBean {
        /** 1: there is a reward to show. */
        private int show;
        private int showGold;
        private double showCash;
        private int multiplys;
        private String gold;
        private String cash;

        public int getShow() {
            return show;
        }

        public int getShowGold() {
            return showGold;
        }

        public double getShowCash() {
            return showCash;
        }

        public int getMultiplys() {
            return multiplys;
        }

        public String getGold() {
            return gold;
        }

        public String getCash() {
            return cash;
        }
    }
}
