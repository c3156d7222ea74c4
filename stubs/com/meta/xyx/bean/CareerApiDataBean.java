package com.meta.xyx.bean;

/**
 * Stand-in for the host's answer of its career (honor) calls: return code and a value.
 */
public class CareerApiDataBean<T> {
    private int return_code;
    private T data;

    public int getReturn_code() {
        return return_code;
    }

    public T getData() {
        return data;
    }
}
