package com.meta.xyx.helper;

import android.content.Context;

import host.HostExample;

/**
 * Stand-in for the host's analytics helper: each event is printed.
 */
public class AnalyticsHelper {
    public static void recordLoginNextDay(String event) {
        HostExample.event(event, "");
    }

    public static void recordEvent(String packageName, String event) {
        HostExample.event(event, "{packageName=" + packageName + "}");
    }

    public static void recordEvent(Context context, String event) {
        HostExample.event(event, "");
    }

    public static void recordEvent(String event) {
        HostExample.event(event, "");
    }

    public static void recordYouJiViewEvent(String event) {
        HostExample.event(event, "");
    }

    public static void analyticsNewFloatBallEvent(String event) {
        HostExample.event(event, "");
    }

    public static void analyticsNewFloatBallEvent(String event, String value) {
        HostExample.event(event, "{value=" + value + "}");
    }

    public static void analyticsCountEvent(String event) {
        HostExample.event(event, "");
    }

    public static void recordIntermodalEvent(String event, String packageName, String reason) {
        HostExample.event(event, "{packageName=" + packageName + ", reason=" + reason + "}");
    }

    public static void recordAdEventWithPkg(String event, String adType, String packageName) {
        HostExample.event(event, "{adType=" + adType + ", packageName=" + packageName + "}");
    }
}
