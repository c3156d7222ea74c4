package com.meta.xyx.mod.gameinfo.plugin;

/**
 * des:游戏数据采集的回调接口
 */

public interface GameInfoCallback {

    /**
     * 游戏中的各种数据通过这个接口发送，type代表数据的意义，data是传递的字符串。
     *
     * @param type 数据类型
     * @param data 需要传递的数据
     */
    void sendGamingInfo(int type, String data);

}
