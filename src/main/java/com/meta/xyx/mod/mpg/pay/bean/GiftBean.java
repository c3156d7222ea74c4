package com.meta.xyx.mod.mpg.pay.bean;

import com.meta.xyx.bean.BaseBean;

/**
 * Answer of binding a voucher to the user: the number of the bound prop.
 */
public class GiftBean extends BaseBean {

    /**
     * Null when the answer carries no data.
     */
    private Gift data;

    public Gift getData() {
        return data;
    }

    public static class Gift {
        private String propNo;

        public String getPropNo() {
            return propNo;
        }
    }
}
