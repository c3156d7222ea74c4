package com.meta.xyx.mod.floatball.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * Returns true only if the current process has the same name as the package, so only the main
 * process, whose name equals the package name, counts; other processes of the app do not.
 */
public class GameProcess {
    public static boolean isGameProcess(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            final List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            // The running process list may be null; that case, like a missing ActivityManager,
            // yields false.
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == android.os.Process.myPid()
                            && process.processName.equals(application.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
