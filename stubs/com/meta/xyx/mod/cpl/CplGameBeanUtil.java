package com.meta.xyx.mod.cpl;

import bridge.call.MetaCore;

import com.meta.xyx.data.SharedPrefUtil;

/**
 * Stand-in for the host's store of each game's CPL level: the level the game reached and the last
 * one reported.
 */
public class CplGameBeanUtil {
    public static void saveLevelGame(String packageName, long level) {
        SharedPrefUtil.saveLong(MetaCore.getContext(), "cpl_level_" + packageName, level);
    }

    public static long getLevelGame(String packageName) {
        return SharedPrefUtil.getLong(MetaCore.getContext(), "cpl_level_" + packageName, 0);
    }

    public static long getLastLevelGame(String packageName) {
        return SharedPrefUtil.getLong(MetaCore.getContext(), "cpl_last_level_" + packageName, 0);
    }

    public static void saveLastLevelGame(String packageName, long level) {
        SharedPrefUtil.saveLong(MetaCore.getContext(), "cpl_last_level_" + packageName, level);
    }
}
