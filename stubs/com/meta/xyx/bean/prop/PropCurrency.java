package com.meta.xyx.bean.prop;

import com.meta.xyx.bean.BaseBean;

import java.util.List;

/**
 * Stand-in for the host's partner currency answer: the currency types a partner supports.
 */
public class PropCurrency extends BaseBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
