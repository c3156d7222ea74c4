package com.meta.xyx.mod.mpg.pay.bean;

import com.meta.xyx.bean.BaseBean;

/**
 * Answer of the order query: the order's status (see OrderStatus).
 */
public class OrderBean extends BaseBean {

    /**
     * A primitive, so an answer without data reads as status 0, never null.
     */
    private int data;

    public int getData() {
        return data;
    }
}
