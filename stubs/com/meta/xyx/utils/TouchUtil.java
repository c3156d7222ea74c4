package com.meta.xyx.utils;

import android.view.View;

/**
 * Stand-in for the host's touch helper.
 */
public class TouchUtil {
    public static boolean isTouchPointInView(View view, int rawX, int rawY) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }
}
