package com.meta.xyx.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import bridge.call.MetaCore;

/**
 * Stand-in for the host's toast helper: shows the toast (the host example prints it).
 */
public class ToastUtil {
    public static void show(String text) {
        showToast(text);
    }

    public static void show(Context context, String text) {
        showToast(text);
    }

    public static void show(Context context, String text, boolean longTime) {
        showToast(text);
    }

    public static void toastOnUIThread(String text) {
        showToast(text);
    }

    /** The toast of a failed server call. */
    public static void showInterfaceError(String text, boolean longTime) {
        showToast(text);
    }

    /** A warning toast (red on the device). */
    public static void showRedToast(String text, boolean longTime) {
        showToast(text);
    }

    public static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MetaCore.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
