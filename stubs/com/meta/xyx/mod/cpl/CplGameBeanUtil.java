package com.meta.xyx.mod.cpl;

import bridge.call.MetaCore;

import com.meta.xyx.data.SharedPrefUtil;

/**
 * Stand-in for the host's store of each game's CPL level.
 */
public class CplGameBeanUtil {
    public static void saveLevelGame(String packageName, long level) {
        SharedPrefUtil.saveLong(MetaCore.getContext(), "cpl_level_" + packageName, level);
    }
}
