package com.meta.xyx.mod.mpg.pay;

/**
 * 小游运行模式
 *
 */
public enum MpgMode {
    /**
     * 第三方小游戏独立模式
     */
    Purchase,

    /**
     * 互导平台下小游戏模式
     */
    Intermodal,
}
