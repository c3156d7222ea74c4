package com.meta.xyx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the host's check of installed share apps.
 */
public class InstallUtil {
    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalledQQ(Context context) {
        return installed(context, "com.tencent.mobileqq");
    }

    public static boolean isInstalledWX(Context context) {
        return installed(context, "com.tencent.mm");
    }
}
