package com.meta.xyx.mod.intermodal.net;

/**
 * Answer of the take-order call: the order id and the params of the WeChat Pay request.
 */
public class WxPayBean {
    private int return_code;
    private String return_msg;
    private WxPayResult data;

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public WxPayResult getData() {
        return data;
    }

    /**
     * All fields are text as received, and only getters read them.
     */
    public static class WxPayResult {
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        /**
         * orderId is this order's own id, apart from the prepayid of the WeChat Pay request.
         */
        private String orderId;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
