/*
 * Holds the latest request outcome in one shared instance. ChallengeDataNet sets it to
 * REQUEST_SUCCESS or REQUEST_ERROR after the opponent request, and readers poll getStatus. Before
 * any set, the value is 0, which matches none of the constants.
 */
package com.meta.xyx.mod.modt_challenge.newchallenge;

/**
 * @Description 网络回调状态
 */

public class NetStatus {

    public static final int REQUEST_ING = 0x0110;//加载中
    public static final int REQUEST_SUCCESS = 0x0111;//加载成功
    public static final int REQUEST_ERROR = 0x0112;//加载失败
    public final static int REQUEST_TIMEOUT = 0x0113; //请求超时
    public static final int REQUEST_NO_WIFI = 0x0114; // 网络不可用

    /**
     * Reads and writes are unsynchronized, and the last setStatus call wins.
     */
    private int status;
    private static NetStatus instance = new NetStatus();

    private NetStatus() {

    }

    public static NetStatus getInstance() {
        return instance;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
