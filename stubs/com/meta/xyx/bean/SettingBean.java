package com.meta.xyx.bean;

/**
 * Stand-in for the host's setting answer: {"return_code":200,"data":{"v":"300"}}.
 */
public class SettingBean extends BaseBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String v;

        public String getV() {
            return v;
        }
    }
}
