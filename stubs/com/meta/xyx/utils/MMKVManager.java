package com.meta.xyx.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Stand-in for the host's MMKV stores.
 */
public class MMKVManager {
    public static MMKV getMMKV(Context context, String name) {
        return new MMKV(context.getSharedPreferences("mmkv_" + name, Context.MODE_PRIVATE));
    }
}
