package com.meta.xyx.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import bridge.call.MetaCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host's file helper: texts, and images of views.
 */
public class FileUtil {
    /** What the view shows, as drawn now; null while it has no size. */
    public static Bitmap loadBitmapFromViewBySystem(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the image as a PNG file in the app's cache and gives its path. */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(MetaCore.getContext().getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getPath();
    }

    public static void writeText(String text, File file, boolean append) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
