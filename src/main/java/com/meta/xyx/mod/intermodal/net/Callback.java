package com.meta.xyx.mod.intermodal.net;

/**
 * Generic single-method listener; InterfaceManager passes null into it when a request fails.
 */
public interface Callback<T> {
    /**
     * 回调
     *
     * @param t 数据对象
     */
    void callback(T t);
}
