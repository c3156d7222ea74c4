package com.meta.xyx.utils;

import com.meta.xyx.bean.model.MetaAppInfo;
import com.meta.xyx.dao.bean.AppInfoDataBean;

/**
 * Stand-in for the host's bean converter.
 */
public class ConvertUtils {
    public static MetaAppInfo convertAppInfoDbToMetaAppInfo(AppInfoDataBean bean) {
        MetaAppInfo info = new MetaAppInfo();
        info.setAppName(bean.getAppName());
        info.setIconUrl(bean.getIconUrl());
        info.apkSize = bean.getApkSize();
        return info;
    }
}
