package com.meta.xyx.utils;

import com.meta.xyx.bean.GameRecommendItemBean;
import com.meta.xyx.bean.model.MetaAppInfo;
import com.meta.xyx.dao.bean.AppInfoDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's bean converter.
 */
public class ConvertUtils {
    public static List<MetaAppInfo> convertGameListToMetaAppList(List<GameRecommendItemBean> games) {
        List<MetaAppInfo> infos = new ArrayList<>();
        if (games != null) {
            for (GameRecommendItemBean game : games) {
                MetaAppInfo info = new MetaAppInfo();
                info.setAppName(game.getAppName());
                info.setIconUrl(game.getIconUrl());
                infos.add(info);
            }
        }
        return infos;
    }

    public static MetaAppInfo convertAppInfoDbToMetaAppInfo(AppInfoDataBean bean) {
        MetaAppInfo info = new MetaAppInfo();
        info.setAppName(bean.getAppName());
        info.setIconUrl(bean.getIconUrl());
        info.apkSize = bean.getApkSize();
        return info;
    }
}
