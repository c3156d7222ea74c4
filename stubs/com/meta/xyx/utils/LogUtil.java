package com.meta.xyx.utils;

import host.HostExample;

/**
 * Stand-in for the host's log helper: prints when the run's settings ask for logs ("log").
 */
public class LogUtil {
    public static boolean isLog() {
        return HostExample.settings().log;
    }

    public static void d(String tag, Object... msgs) {
        if (msgs.length == 0) {
            msgs = new Object[]{tag};
            tag = "log";
        }
        if (isLog()) {
            StringBuilder text = new StringBuilder();
            for (Object msg : msgs) {
                text.append(text.length() > 0 ? " " : "").append(msg);
            }
            HostExample.log(tag, text.toString());
        }
    }

    /** Errors print whatever the settings say. */
    public static void e(Object... msgs) {
        StringBuilder text = new StringBuilder();
        for (Object msg : msgs) {
            text.append(text.length() > 0 ? " " : "").append(msg);
        }
        HostExample.log("error", text.toString());
    }

    public static void s(String msg) {
        d("LogUtil", msg);
    }
}
