package com.meta.xyx.bean;

/**
 * Stand-in for the host's response base: the server's return code and message.
 */
public class BaseBean {
    private int return_code;
    private String return_msg;

    public int getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
