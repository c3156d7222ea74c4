package com.meta.xyx.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.meta.xyx.share.ShareTransparentActivity;

/**
 * Stand-in for the host's game share: hands the share to the host's share screen.
 */
public class NewFloatBallShareOption {
    /** type: 1 QQ, 2 QZone, 3 WeChat, 4 Moments. */
    public static void share(Activity activity, int type, String appName, String appIconUrl, String defaultIconUrl, String shareUrl) {
        ShareTransparentActivity.startShare(activity, appName, "来一起玩「" + appName + "」",
                TextUtils.isEmpty(appIconUrl) ? defaultIconUrl : appIconUrl, shareUrl, type);
    }
}
