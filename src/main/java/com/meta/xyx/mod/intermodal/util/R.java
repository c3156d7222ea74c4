package com.meta.xyx.mod.intermodal.util;

import com.meta.xyx.utils.Md5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the params of an order: t the time in seconds, o the digest of the params' values, s the
 * upper-case digest of all params (o included) as sorted "key_value;" entries.
 */
public class R {

    public static String getT() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getO(Map<String, String> params) {
        StringBuilder values = new StringBuilder();
        for (String value : new TreeMap<>(params).values()) {
            values.append(value);
        }
        return Md5Utils.MD5Encode(values.toString(), null);
    }

    public static String getS(Map<String, String> params) {
        StringBuilder entries = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            entries.append(entry.getKey()).append('_').append(entry.getValue()).append(';');
        }
        return Md5Utils.MD5Encode(entries.toString(), null).toUpperCase();
    }
}
