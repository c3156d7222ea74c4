package com.meta.xyx.provider.img;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the host's image loader, over Glide.
 */
public class MetaImageLoader {
    private static final MetaImageLoader INSTANCE = new MetaImageLoader();

    public static MetaImageLoader getInstance() {
        return INSTANCE;
    }

    public void showBitmapImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
