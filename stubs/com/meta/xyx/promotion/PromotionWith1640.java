package com.meta.xyx.promotion;

import com.meta.xyx.toggle.ToggleControl;

/**
 * Stand-in for the host's promotion switch (toggle "control_promotion_change_split") and the
 * promotion's form of a share link.
 */
public class PromotionWith1640 {
    public static boolean isChangeSplit() {
        return (boolean) ToggleControl.getValue("control_promotion_change_split", false);
    }

    public static String getShareUrl(String url) {
        return url + (url.contains("?") ? "&" : "?") + "promotion=1640";
    }
}
