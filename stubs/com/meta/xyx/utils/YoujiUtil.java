package com.meta.xyx.utils;

import host.HostExample;

/**
 * Stand-in for the host's list of games of its partner channel: the run's settings name them
 * ("youjiGames").
 */
public class YoujiUtil {
    public static boolean isYouji(String packageName) {
        return HostExample.settings().youjiGames.contains(packageName);
    }
}
