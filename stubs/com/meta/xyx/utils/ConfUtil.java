package com.meta.xyx.utils;

import android.app.Activity;

import com.meta.xyx.toggle.ToggleControl;

/**
 * Stand-in for the host's per-game config: whether the game keeps its top menu from floating
 * (toggle "control_top_menu_not_float").
 */
public class ConfUtil {
    public static boolean isTopMenuNotFloat(Activity activity) {
        return (boolean) ToggleControl.getValue("control_top_menu_not_float", false);
    }
}
