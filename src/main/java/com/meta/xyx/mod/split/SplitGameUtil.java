/*
 * Process-wide singleton wrapping one SharedPreferences file, named after the package plus a
 * _multi_process_preferences suffix and opened in multi-process mode. saveData picks the put
 * method from the value's runtime type and applies the change asynchronously. The typed getters
 * read values back with a default supplied by the caller. Values of unsupported types are dropped
 * without notice.
 */
package com.meta.xyx.mod.split;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SplitGameUtil {
    private SharedPreferences mSharedPreferences;
    private static SplitGameUtil mSplitGameUtil;

    private SplitGameUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_multi_process_preferences", Context.MODE_MULTI_PROCESS);
    }

    /**
     * The first caller's context creates the instance, and every later call returns that instance
     * whatever context it passes.
     */
    public static synchronized SplitGameUtil getInstance(Context context) {
        if (mSplitGameUtil == null) {
            synchronized (SplitGameUtil.class) {
                if (mSplitGameUtil == null) {
                    mSplitGameUtil = new SplitGameUtil(context);
                }
            }
        }

        return mSplitGameUtil;
    }

    /**
     * Each write uses apply, which commits in the background. For example, saveData(key, 5)
     * matches Integer and stores with putInt, so it must be read back with getIntegerData. A
     * Double or any other type matches no branch, and nothing is written.
     */
    public <T> void saveData(String key, T value) {
        if (mSharedPreferences != null) {
            if (value instanceof String) {
                mSharedPreferences.edit().putString(key, (String) value).apply();
            }

            if (value instanceof Boolean) {
                mSharedPreferences.edit().putBoolean(key, (Boolean) value).apply();
            }

            if (value instanceof Float) {
                mSharedPreferences.edit().putFloat(key, (Float) value).apply();
            }

            if (value instanceof Integer) {
                mSharedPreferences.edit().putInt(key, (Integer) value).apply();
            }

            if (value instanceof Long) {
                mSharedPreferences.edit().putLong(key, (Long) value).apply();
            }

            // An empty set is never stored. Only the type of the first element is checked, so a
            // non-empty set whose first element is a String is written as a string set.
            if (value instanceof Set) {
                Set set = (Set) value;
                if (set.size() > 0) {
                    if (set.iterator().hasNext() && set.iterator().next() instanceof String) {
                        mSharedPreferences.edit().putStringSet(key, (Set<String>) value).apply();
                    }
                }
            }
        }
    }

    public String getStringData(String key, String defaultValue) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public float getFloatData(String key, float defaultValue) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    public int getIntegerData(String key, int defaultValue) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public boolean getBooleanData(String key, boolean defaultValue) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLongData(String key, long defaultValue) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public Set<String> getSetData(String key) {
        if (mSharedPreferences != null) {
            // Unlike the other getters there is no default parameter, so a missing key returns
            // null.
            return mSharedPreferences.getStringSet(key, null);
        }
        return null;
    }
}
