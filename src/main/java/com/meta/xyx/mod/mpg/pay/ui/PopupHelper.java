/*
 * A process-wide singleton that adds views straight into an activity's WindowManager as popups,
 * with size and placement chosen by a view-type constant. displayView adds a view or, from API 19,
 * updates the layout of one already attached; dismissView removes it at once. Both return false
 * rather than throwing when the activity or view is null or the window call fails, and log the
 * error. MAX, in dp, caps popup width in landscape and list height in portrait. The resume, pause
 * and destroy hooks have empty bodies.
 */
package com.meta.xyx.mod.mpg.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meta.log.L;
import com.meta.xyx.utils.DisplayUtil;

public final class PopupHelper {

    private static final String TAG = "PopupHelper";

    /**
     * View-type keys for getWindowLayoutParams; PayView passes VIEW_PAY.
     */
    static final int VIEW_LOADING = 0;
    static final int VIEW_UPGRADE = 1;
    static final int VIEW_LOGIN = 2;
    static final int VIEW_BALL = 3;
    static final int VIEW_NOTICE = 4;
    static final int VIEW_FEATURE = 5;
    static final int VIEW_GIFT_LIST = 6;
    static final int VIEW_EXCHANGE = 7;
    static final int VIEW_ACTIVITY_LIST = 8;
    static final int VIEW_PAY = 9;

    /**
     * Holder class: the instance is created on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static PopupHelper instance = new PopupHelper();
    }

    private PopupHelper() {
    }

    public static PopupHelper getInstance() {
        return SingletonHolder.instance;
    }


    public void resumePopView(Activity activity) {
    }


    public void pausePopView(Activity activity) {
    }

    public void destroyPopView(Activity activity) {
    }

    /**
     * Before API 19 isAttachedToWindow is unavailable, so it always calls addView; adding an
     * already attached view then throws, is caught, and returns false.
     */
    boolean displayView(Activity activity, View view, int type) {
        L.d(TAG, "displayView", activity, view, type);
        if (activity == null || view == null) {
            return false;
        }
        WindowManager.LayoutParams layoutParams = getWindowLayoutParams(activity, type);
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                if (view.isAttachedToWindow()) {
                    activity.getWindowManager().updateViewLayout(view, layoutParams);
                } else {
                    activity.getWindowManager().addView(view, layoutParams);
                }
            } else {
                activity.getWindowManager().addView(view, layoutParams);
            }
            return true;
        } catch (Throwable throwable) {
            L.d(TAG, "displayView", throwable);
        }
        return false;
    }


    /**
     * Before API 19 it removes the view unconditionally; from 19 it removes only an attached view
     * and otherwise returns false.
     */
    boolean dismissView(Activity activity, View view) {
        L.d(TAG, "dismissView", activity, view);
        if (activity == null || view == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT < 19) {
                activity.getWindowManager().removeViewImmediate(view);
                return true;
            }
            if (view.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(view);
                return true;
            }
            return false;
        } catch (Throwable throwable) {
            L.d(TAG, "dismissView", throwable);
        }
        return false;
    }

    /**
     * Types outside the switch keep the defaults of a new LayoutParams; every type gets x 0 and
     * RGBA_8888. Example: VIEW_PAY in landscape is MAX dp wide, wraps its height and is centred
     * vertically, while in portrait it fills the width.
     */
    private WindowManager.LayoutParams getWindowLayoutParams(Context context, int type) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        boolean isHorizontal = DisplayUtil.isHorizontalScreen(context);
        switch (type) {
            case VIEW_LOADING:
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                if (isHorizontal) {
                    layoutParams.width = DisplayUtil.dip2px(MAX);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case VIEW_UPGRADE:
            case VIEW_PAY:
            case VIEW_EXCHANGE:
            case VIEW_LOGIN:
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                if (isHorizontal) {
                    layoutParams.width = DisplayUtil.dip2px(MAX);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case VIEW_NOTICE:
                layoutParams.y = DisplayUtil.dip2px(24);
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case VIEW_FEATURE:
                layoutParams.y = DisplayUtil.dip2px(24);
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case VIEW_BALL:
                layoutParams.y = DisplayUtil.dip2px(24);
                layoutParams.gravity = Gravity.TOP | Gravity.START;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // The two flags are distinct bits, so adding them gives the same value as OR-ing
                // them.
                layoutParams.flags = layoutParams.flags + WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case VIEW_GIFT_LIST:
            case VIEW_ACTIVITY_LIST:
                layoutParams.y = 0;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                // Lists are MAX dp wide in landscape and MAX dp tall, at full width, in portrait.
                int value = DisplayUtil.dip2px(MAX);
                if (isHorizontal) {
                    layoutParams.width = value;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = value;
                }
                break;
        }
        layoutParams.x = 0;
        layoutParams.format = PixelFormat.RGBA_8888;

        return layoutParams;
    }

    /**
     * MAX converted to pixels for callers that size their own content.
     */
    public static int getMax() {
        return DisplayUtil.dip2px(MAX);
    }

    /**
     * Size limit in dp, turned into pixels by DisplayUtil.dip2px wherever it is used.
     */
    public static final float MAX = 400.0f;
}
