package com.meta.xyx.dao.bean;

/**
 * Stand-in for the host's answer whether the video honor bonus is offered ("1": yes).
 */
public class HonorAdditionShow {
    private Show data;

    public Show getData() {
        return data;
    }

    public static class Show {
        private String v;

        public String getV() {
            return v;
        }
    }
}
