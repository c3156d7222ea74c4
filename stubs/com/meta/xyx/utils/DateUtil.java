package com.meta.xyx.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the host's time helper.
 */
public class DateUtil {
    public static long getCurrentSecond() {
        return System.currentTimeMillis() / 1000;
    }

    /** Whether it is before noon now. */
    public static boolean isAm() {
        return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM;
    }

    /** Whether the date lies less than the given number of days back. */
    public static boolean inDays(Date date, int days) {
        return System.currentTimeMillis() - date.getTime() < days * 86_400_000L;
    }

    public static String date2Str(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** Seconds as "mm:ss", e.g. 75 gives "01:15". */
    public static String parseSecondToMS(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
