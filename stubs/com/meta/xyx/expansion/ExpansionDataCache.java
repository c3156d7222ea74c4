package com.meta.xyx.expansion;

import bridge.call.MetaCore;

import com.meta.xyx.data.SharedPrefUtil;

/**
 * Stand-in for the host's cache of its extended-reading program, in the host's preferences (the
 * run's settings fill them): the current classic id, the server sync interval (s), each classic's
 * mission config (JSON) and the play time (s) counted for it.
 */
public class ExpansionDataCache {
    public static int getSyncServiceTime() {
        return SharedPrefUtil.getInt(MetaCore.getContext(), "expansion_sync_service_time", 60);
    }

    public static String getCurrentClassicId() {
        return SharedPrefUtil.getString(MetaCore.getContext(), "expansion_current_classic_id", "");
    }

    public static void saveCurrentClassicId(String classicId) {
        SharedPrefUtil.saveString(MetaCore.getContext(), "expansion_current_classic_id", classicId);
    }

    public static String getDetailConfig(String classicId) {
        return SharedPrefUtil.getString(MetaCore.getContext(), "expansion_detail_config_" + classicId, "");
    }

    public static long getCurrentTime(String classicId) {
        return SharedPrefUtil.getLong(MetaCore.getContext(), "expansion_current_time_" + classicId, 0);
    }

    public static void saveCurrentTime(String classicId, long seconds) {
        SharedPrefUtil.saveLong(MetaCore.getContext(), "expansion_current_time_" + classicId, seconds);
    }
}
