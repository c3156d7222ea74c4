package com.meta.xyx.utils;

import android.content.Context;

/**
 * Stand-in for the host's second preference helper; it shares com.meta.xyx.data.SharedPrefUtil's
 * store.
 */
public class SharedPrefUtil {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return com.meta.xyx.data.SharedPrefUtil.getBoolean(context, key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        com.meta.xyx.data.SharedPrefUtil.saveBoolean(context, key, value);
    }

    public static int getInt(Context context, String key, int def) {
        return com.meta.xyx.data.SharedPrefUtil.getInt(context, key, def);
    }

    public static void saveInt(Context context, String key, int value) {
        com.meta.xyx.data.SharedPrefUtil.saveInt(context, key, value);
    }

    public static String getString(Context context, String key, String def) {
        return com.meta.xyx.data.SharedPrefUtil.getString(context, key, def);
    }

    public static void saveString(Context context, String key, String value) {
        com.meta.xyx.data.SharedPrefUtil.saveString(context, key, value);
    }

    public static long getLong(Context context, String key, long def) {
        return com.meta.xyx.data.SharedPrefUtil.getLong(context, key, def);
    }

    public static void saveLong(Context context, String key, long value) {
        com.meta.xyx.data.SharedPrefUtil.saveLong(context, key, value);
    }

    public static void remove(Context context, String key) {
        com.meta.xyx.data.SharedPrefUtil.remove(context, key);
    }

    /** The best score stored for the game of that name (key "history_score_" + name). */
    public static long getHistoryScore(Context context, String gameName) {
        return getLong(context, "history_score_" + gameName, 0);
    }
}
