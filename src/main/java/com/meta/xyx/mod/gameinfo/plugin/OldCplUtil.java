/*
 * Older data path: builds a GameInfoManager as the callback, registers it with the reflectively
 * loaded game utility, then requests the level limits from the network.
 */
package com.meta.xyx.mod.gameinfo.plugin;

import android.app.Application;

import com.meta.xyx.mod.gameinfo.GameInfoFromNet;
import com.meta.xyx.mod.gameinfo.GameInfoManager;
import com.meta.xyx.utils.LogUtil;

public class OldCplUtil {
    private static OldCplUtil instance = new OldCplUtil();

    private OldCplUtil() {

    }

    public static OldCplUtil getInstance() {
        return instance;
    }

    public void oldCplInvokeData(Application application) {
        GameInfoManager mGameInfoCallback = new GameInfoManager(application);
        if (LogUtil.isLog()) {
            LogUtil.d(GameInfoAgent.TAG, "mGameInfoCallback==>" + mGameInfoCallback.toString());
        }
        // The callback is registered before the two network requests are started.
        GameInfoAgent.getInstance().initPluginMpg(application, mGameInfoCallback);
        GameInfoFromNet.getInstance().getLimitTenLevelFromNet();
        GameInfoFromNet.getInstance().getMaxLevelFromNet();
    }

}
