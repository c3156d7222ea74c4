package com.meta.xyx.utils;

import android.os.Build;

import bridge.call.MetaCore;

/**
 * Stand-in for the host's device helper.
 */
public class DeviceUtil {
    public static int getDisplayWidth() {
        return MetaCore.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return MetaCore.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return DisplayUtil.getStatusBarHeight(MetaCore.getContext());
    }

    /** The device id the host reports; a device without telephony has none. */
    public static String getImei() {
        return "";
    }

    public static String getBRAND() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
