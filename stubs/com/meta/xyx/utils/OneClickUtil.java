package com.meta.xyx.utils;

import android.content.Context;
import android.os.SystemClock;

import bridge.call.MetaCore;

/**
 * Stand-in for the host's double-click guard: true when the same click comes again too soon. Its
 * memory belongs to the running app, so a new app (a test's new process) starts anew.
 */
public class OneClickUtil {
    private static long lastClick = -100_000;
    private static int lastViewId;
    private static Context app;

    private static void sameApp() {
        if (app != MetaCore.getContext()) {
            app = MetaCore.getContext();
            lastClick = -100_000;
            lastViewId = 0;
        }
    }

    public static boolean checkQuikClickInTime(long ms) {
        sameApp();
        long now = SystemClock.uptimeMillis();
        boolean quick = now - lastClick < ms;
        lastClick = now;
        return quick;
    }

    public static boolean checkQuikClick(int viewId, long ms) {
        sameApp();
        boolean quick = viewId == lastViewId && SystemClock.uptimeMillis() - lastClick < ms;
        lastViewId = viewId;
        lastClick = SystemClock.uptimeMillis();
        return quick;
    }

    public static boolean checkQuikClick(int viewId) {
        return checkQuikClick(viewId, 500);
    }
}
