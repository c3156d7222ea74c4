package com.meta.xyx.helper;

import host.HostExample;

/**
 * Stand-in for the host's analytics helper: each event is printed.
 */
public class AnalyticsHelper {
    public static void recordLoginNextDay(String event) {
        HostExample.event(event, "");
    }
}
