package com.meta.xyx.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import bridge.call.MetaCore;

/**
 * Stand-in for the host's bitmap helper.
 */
public class BitmapUtils {
    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(MetaCore.getContext().getResources(), bitmap);
    }

    public static Bitmap scaleWithWH(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }
}
