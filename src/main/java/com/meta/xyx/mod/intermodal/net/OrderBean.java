package com.meta.xyx.mod.intermodal.net;

/**
 * Answer of the order query: the order's status (see OrderStatus).
 */
public class OrderBean {
    private int return_code;
    private String return_msg;
    private int data;

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    /**
     * data is the status as a bare int, not an object.
     */
    public int getData() {
        return data;
    }
}
