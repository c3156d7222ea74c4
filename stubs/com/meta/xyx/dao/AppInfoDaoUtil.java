package com.meta.xyx.dao;

import android.content.Context;

import com.meta.xyx.bean.model.MetaAppInfo;
import com.meta.xyx.dao.bean.AppInfoDataBean;
import com.meta.xyx.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import host.HostExample;
import host.Settings;

/**
 * Stand-in for the host's installed-games table: it holds the one game the run's settings
 * describe ("package", "appName", "iconUrl", "apkSize").
 */
public class AppInfoDaoUtil {

    public AppInfoDaoUtil() {
    }

    public AppInfoDaoUtil(Context context) {
    }

    public List<AppInfoDataBean> queryAppInfoDataBeanByPackageName(String packageName) {
        List<AppInfoDataBean> rows = new ArrayList<>();
        Settings settings = HostExample.settings();
        if (settings.packageName.equals(packageName)) {
            rows.add(new AppInfoDataBean(packageName, settings.appName, settings.iconUrl, settings.apkSize));
        }
        return rows;
    }

    public MetaAppInfo queryBeanByPackageName(String packageName) {
        List<AppInfoDataBean> rows = queryAppInfoDataBeanByPackageName(packageName);
        return rows.isEmpty() ? null : ConvertUtils.convertAppInfoDbToMetaAppInfo(rows.get(0));
    }
}
