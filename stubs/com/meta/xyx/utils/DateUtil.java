package com.meta.xyx.utils;

import java.util.Locale;

/**
 * Stand-in for the host's time helper.
 */
public class DateUtil {
    public static long getCurrentSecond() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds as "mm:ss", e.g. 75 gives "01:15". */
    public static String parseSecondToMS(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
