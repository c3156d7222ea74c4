/*
 * Loads a game utility class by name through the application's class loader and calls its static
 * init method by reflection, handing over the callback that will receive game data. Any failure is
 * only printed.
 */
package com.meta.xyx.mod.gameinfo.plugin;

import android.app.Application;

/**
 * des:通用游戏数据采集sdk的初始化入口
 */

public class GameInfoAgent {

    private static GameInfoAgent mAgent = new GameInfoAgent();
    public static final String TAG = "PLG_GAME_OVER";

    public static GameInfoAgent getInstance() {
        return mAgent;
    }

    private GameInfoAgent() {

    }

    private Class mGameOverUtils = null;

    public void initPluginMpg(Application application, GameInfoCallback gameInfoCallback) {
        try {
            // Passing false defers the loaded class's static initialization until the invoke below
            // runs.
            mGameOverUtils = Class.forName("com.mpg.gameutils.GameUtils", false,
                    application.getClassLoader());
            // init is static, so the receiver is null; the signature must match (Object, boolean)
            // exactly or lookup throws.
            mGameOverUtils.getDeclaredMethod("init", Object.class, boolean.class).invoke(null, gameInfoCallback, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
