/*
 * Holds one eagerly created instance that remembers the most recently set Activity through a weak
 * reference, so holding it never keeps that Activity from being garbage collected.
 */
package com.meta.xyx.mod.modt_zentour.plugin;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Activity 的管理器，记住当前页面的 Activity
 *
 */
public class ModActivityManager {

    private static ModActivityManager sInstance = new ModActivityManager();

    /**
     * Stays null until setCurrentActivity is first called; until then, and after the Activity is
     * collected, getCurrentActivity returns null.
     */
    private WeakReference<Activity> sCurrentActivityWeakRef;

    private ModActivityManager() {

    }

    public static ModActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }
}
