package com.meta.xyx.utils;

import host.HostExample;

/**
 * Stand-in for the host's CPS (pay-per-level) game list: the run's settings name them ("cpsGames").
 */
public class CpsUtil {
    public static boolean isCps(String packageName) {
        return HostExample.settings().cpsGames.contains(packageName);
    }
}
