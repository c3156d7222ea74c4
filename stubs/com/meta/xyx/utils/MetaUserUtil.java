package com.meta.xyx.utils;

import com.meta.xyx.bean.model.MetaUserInfo;

import host.HostExample;

/**
 * Stand-in for the host's account helper: the user of the run's settings ("user").
 */
public class MetaUserUtil {
    public static boolean isLogin() {
        return getCurrentUser() != null;
    }

    public static MetaUserInfo getCurrentUser() {
        return HostExample.settings().user;
    }

    /** Logs the user out of the host. */
    public static void logoutMetaAccount(Object caller) {
        outLogin();
    }

    /** Logs the user out of the host. */
    public static void outLogin() {
        HostExample.settings().user = null;
        HostExample.log("host", "logged out");
    }
}
