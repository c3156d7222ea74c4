package com.tencent.mmkv;

import android.content.SharedPreferences;

/**
 * Stand-in for the MMKV key-value store, whose native library cannot load on a JVM: one
 * SharedPreferences file per store, written at once.
 */
public class MMKV {
    private final SharedPreferences prefs;

    /**
     * Public here, while MMKV's own stores come only from its static factories.
     */
    public MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean putLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public boolean putInt(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean putBoolean(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /** Every put is written at once. */
    public boolean commit() {
        return true;
    }
}
