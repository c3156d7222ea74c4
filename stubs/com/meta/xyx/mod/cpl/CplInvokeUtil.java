package com.meta.xyx.mod.cpl;

import com.mpg.gameutils.GameUtils;

import host.HostExample;

/**
 * Stand-in for the host's CPL level reader: it takes the level the game reported last and stores
 * it as the game's CPL level.
 */
public class CplInvokeUtil {
    private static final CplInvokeUtil INSTANCE = new CplInvokeUtil();

    public static CplInvokeUtil getInstance() {
        return INSTANCE;
    }

    public void initCplInvoke() {
        HostExample.log("cpl", "init");
    }

    public void setLevelValue(String packageName) {
        if (GameUtils.level != null) {
            try {
                CplGameBeanUtil.saveLevelGame(packageName, Long.parseLong(GameUtils.level.trim()));
            } catch (NumberFormatException e) {
                HostExample.log("cpl", "level is no number: " + GameUtils.level);
            }
        }
    }
}
