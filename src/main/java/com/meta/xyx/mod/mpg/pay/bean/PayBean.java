package com.meta.xyx.mod.mpg.pay.bean;

import com.meta.xyx.bean.BaseBean;

import java.util.Map;

/**
 * Answer of the order calls: getOrderParams gives the params of the order to take, takeOrder the
 * order id, the channel type ("0" WeChat Pay, "2" Alipay) and that channel's payment params.
 */
public class PayBean extends BaseBean {

    /**
     * Both keys and values are strings, and which keys are present depends on the call that
     * answered.
     */
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
