package com.meta.xyx.utils;

import android.app.Activity;
import android.graphics.Rect;

/**
 * Stand-in for the host's screen helper: the size of the activity's window.
 */
public class ScreenUtils {
    public static int getScreenWidthPixels(Activity activity) {
        Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        return bounds.width();
    }

    public static int getScreenHeightPixels(Activity activity) {
        Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        return bounds.height();
    }
}
