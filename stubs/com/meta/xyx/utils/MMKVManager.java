package com.meta.xyx.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Stand-in for the host's MMKV stores.
 */
public class MMKVManager {
    /** The store of the certification rules, play times and orders. */
    public static MMKV getCertificationMMKV() {
        return getMMKV(bridge.call.MetaCore.getContext(), "certification");
    }

    public static MMKV getMMKV(Context context, String name) {
        return new MMKV(context.getSharedPreferences("mmkv_" + name, Context.MODE_PRIVATE));
    }
}
