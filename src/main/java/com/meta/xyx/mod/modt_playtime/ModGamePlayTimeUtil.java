package com.meta.xyx.mod.modt_playtime;

import bridge.call.MetaCore;

import com.meta.xyx.data.SharedPrefUtil;

/**
 * Keeps each game's play time, in milliseconds, under "mod_current_playgame_time" + package.
 */
public class ModGamePlayTimeUtil {

    static final String KEY_PLAY_TIME = "mod_current_playgame_time";

    /**
     * Adds one resume-to-pause span to the game's total. The -1 that GamePlayTimeDelegate stores as
     * a marker counts as no time.
     */
    public static void saveGameTime(String packageName, long elapsedMs) {
        if (elapsedMs <= 0) {
            return;
        }
        long total = SharedPrefUtil.getLong(MetaCore.getContext(), KEY_PLAY_TIME + packageName, 0);
        // Math.max turns a stored -1 marker into 0 before adding. For example, 5000 ms added on
        // top of -1 stores 5000.
        SharedPrefUtil.saveLong(MetaCore.getContext(), KEY_PLAY_TIME + packageName, Math.max(total, 0) + elapsedMs);
    }
}
