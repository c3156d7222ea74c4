/*
 * Keeps display metrics in static fields for pixel conversions and screen sizes. Until init
 * succeeds, or after reset, every getter returns a fixed fallback: density 2, a 720 by 1280
 * screen, and dp or sp values returned as they are. The two cached scale factors compare the
 * screen with a 720 by 1280 reference at density 2. They are computed once, on first use, and
 * reset does not clear them.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DimenUtils {

    /**
     * 用于转换px和dp的scale
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Set by init and read by getNavigationBarHeight, which therefore needs a successful init
     * first.
     */
    private static Resources resources;


    /**
     * 判断Metrics是否已经初始化
     *
     * @return 是否已初始化
     */
    private static boolean isMetricsReady() {
        return (displayMetrics != null);
    }

    /**
     * Synchronized so concurrent first calls cannot interleave the assignments. It returns true at
     * once when metrics already exist; any false return leaves the metrics null and the fallbacks
     * in force.
     */
    public static synchronized boolean init(Context context) {
        if (isMetricsReady()) {
            return true;
        }

        if (context == null) {
            return false;
        }

        resources = context.getResources();
        if (resources == null) {
            return false;
        }

        displayMetrics = resources.getDisplayMetrics();
        if (displayMetrics == null) {
            return false;
        }

        return true;
    }

    /**
     * Clears only the metrics; resources and the cached scale factors keep their old values.
     */
    public static void reset() {
        displayMetrics = null;
    }

    public static float getDensity() {
        if (isMetricsReady()) {
            return displayMetrics.density;
        }
        return 2;
    }

    public static int dipToPx(float dp) {
        if (isMetricsReady()) {
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        }
        // Without metrics the dp value is just truncated, for example 10.7 becomes 10.
        return (int) dp;
    }

    public static int spToPx(float sp) {
        if (displayMetrics == null) {
            return (int) sp;
        }
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics);
    }

    public static int getScreenWidth() {
        if (isMetricsReady()) {
            return displayMetrics.widthPixels;
        }
        return 720;
    }

    public static int getScreenHeight() {
        if (isMetricsReady()) {
            return displayMetrics.heightPixels;
        }
        return 1280;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimension by name; an id of 0 means it was not found, and the
        // method then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getNavigationBarHeight() {
        Resources resources = DimenUtils.resources;
        // Relies on resources set by init; the id is used without a check.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getScreenHeightOr720() {
        if (isMetricsReady()) {
            return displayMetrics.heightPixels;
        }
        return 720;
    }


    public static Float scaleHeight1280;
    public static Float scaleWidth720;

    private static float getHeightScale () {
        if (scaleHeight1280 == null) {
            // Computed once, from the metrics or fallbacks in force at that moment. Example: a
            // 2400 px tall screen at density 2.5 gives 4800 / 3200 = 1.5.
            scaleHeight1280 = getScreenHeight() * 2.0f / (1280.0f * getDensity());
        }
        return scaleHeight1280;
    }


    /**
     * Maps unit codes to conversions. Codes 8 to 10 scale the value by screen size, 6 and 7 divide
     * by density or scaled density, and 1 and 2 (TypedValue dip and sp) go to the platform. Any
     * other code yields 0.
     */
    private static float convertDimension (int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            // dp scaled by screen height against 1280
            case 8:
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getHeightScale(), metrics);
            // value scaled by screen height against 1280
            case 9:
                return value * getHeightScale();
            // dp scaled by screen width against 720
            case 10:
                if (scaleWidth720 == null) {
                    // Example: a 1080 px wide screen at density 3 gives 2160 / 2160 = 1.0, so dp
                    // values stay unchanged.
                    scaleWidth720 = getScreenWidth() * 2.0f / (720.0f * getDensity());
                }
                return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * scaleWidth720, metrics);
            // px to dp
            case 6:
                return value / metrics.density;
            // px to sp
            case 7:
                return value / metrics.scaledDensity;
            case 1:
            case 2:
                return TypedValue.applyDimension(unit, value, metrics);
            default:
                return 0;
        }
    }


}
