/*
 * Looks up the running game's display name and icon from the given context. On failure, the name
 * lookup returns an empty string and the icon lookup returns null.
 */
package com.meta.xyx.mod.modt_challenge.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import bridge.call.MetaCore;

import com.meta.xyx.dao.AppInfoDaoUtil;
import com.meta.xyx.dao.bean.AppInfoDataBean;

import java.util.List;

public class GameInfoUtil {

    public static String getNameFromApp(Context context) {

        String packageName = context.getPackageName();

        String appName = "";
        try {
            AppInfoDaoUtil appInfoDaoUtil = new AppInfoDaoUtil(MetaCore.getContext());
            // The name stored in the local app-info database for this package takes priority; when
            // rows exist, the first row's name is used.
            List<AppInfoDataBean> appInfoDataBeanList = appInfoDaoUtil.queryAppInfoDataBeanByPackageName(packageName);
            if (appInfoDataBeanList != null && appInfoDataBeanList.size() > 0) {
                if (appInfoDataBeanList.get(0) != null) {
                    appName = appInfoDataBeanList.get(0).getAppName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the package's label resource. A label given as a literal string has
        // labelRes 0, which makes getString throw and leaves the name empty.
        if (TextUtils.isEmpty(appName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                int labelRes = applicationInfo.labelRes;
                appName = context.getResources().getString(labelRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appName;
    }

    public static Drawable getIconFromApp(Context context) {
        String packageName;
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        Drawable appIcon = null;
        try {
            packageName = context.getPackageName();
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);

            // Any failure, such as the package not being found, is printed and leaves the icon
            // null.
            appIcon = applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appIcon;
    }
}
