/*
 * Wraps a HonorBallanceBean payload on top of BaseBean. The payload groups an Honor summary, a
 * HonorOpponentListBean ranking and a lottery amount held as a double.
 */
package com.meta.xyx.mod.modt_challenge.bean;

import com.meta.xyx.bean.BaseBean;

public class HonorBallance extends BaseBean{

    private HonorBallanceBean data;

    public HonorBallanceBean getData() {
        return data;
    }

    public void setData(HonorBallanceBean data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing HonorBallance
     * instance.
     */
    public class HonorBallanceBean {

        private Honor honor;
        private HonorOpponentListBean rank;
        private double lottery;

        public Honor getHonor() {
            return honor;
        }

        public void setHonor(Honor honor) {
            this.honor = honor;
        }

        public HonorOpponentListBean getRank() {
            return rank;
        }

        public void setRank(HonorOpponentListBean rank) {
            this.rank = rank;
        }

        public double getLottery() {
            return lottery;
        }

        public void setLottery(double lottery) {
            this.lottery = lottery;
        }
    }
}
