package com.meta.xyx.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the host's image loader: Glide.
 */
public class GlideUtils {
    private static final GlideUtils INSTANCE = new GlideUtils();

    public static GlideUtils getInstance() {
        return INSTANCE;
    }

    public void display(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
