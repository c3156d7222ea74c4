package com.meta.xyx.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import bridge.call.MetaCore;

/**
 * Stand-in for the host's preference helper: one SharedPreferences store, whichever context is
 * passed. The run's settings ("prefs") are written into it before the mods start.
 */
public class SharedPrefUtil {
    public static final String NAME = "host_prefs";

    public static SharedPreferences prefs(Context context) {
        return (context != null ? context : MetaCore.getContext()).getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static Object raw(Context context, String key) {
        return prefs(context).getAll().get(key);
    }

    public static long getLong(Context context, String key, long def) {
        Object value = raw(context, key);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        Object value = raw(context, key);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        Object value = raw(context, key);
        return value != null ? String.valueOf(value) : def;
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, String def) {
        return getString(null, key, def);
    }

    public static void saveString(String key, String value) {
        saveString(null, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        Object value = raw(context, key);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(null, key, 0);
    }

    public static float getFloat(Context context, String key, float def) {
        Object value = raw(context, key);
        return value instanceof Number ? ((Number) value).floatValue() : def;
    }

    public static void saveFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    /** A list kept as JSON text. */
    public static List<String> getStringList(Context context, String key, List<String> def) {
        String json = getString(context, key, null);
        return json == null ? def : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void saveStringList(Context context, String key, List<String> value) {
        saveString(context, key, new Gson().toJson(value));
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
