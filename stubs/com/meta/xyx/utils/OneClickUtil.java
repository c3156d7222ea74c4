package com.meta.xyx.utils;

import android.os.SystemClock;

/**
 * Stand-in for the host's double-click guard: true when the same click comes again too soon.
 */
public class OneClickUtil {
    private static long lastClick = -100_000;
    private static int lastViewId;

    public static boolean checkQuikClickInTime(long ms) {
        long now = SystemClock.uptimeMillis();
        boolean quick = now - lastClick < ms;
        lastClick = now;
        return quick;
    }

    public static boolean checkQuikClick(int viewId, long ms) {
        boolean quick = viewId == lastViewId && SystemClock.uptimeMillis() - lastClick < ms;
        lastViewId = viewId;
        lastClick = SystemClock.uptimeMillis();
        return quick;
    }

    public static boolean checkQuikClick(int viewId) {
        return checkQuikClick(viewId, 500);
    }
}
