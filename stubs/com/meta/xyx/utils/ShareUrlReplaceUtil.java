package com.meta.xyx.utils;

/**
 * Stand-in for the host's share-link helper: the host may swap a share link for another form of
 * it; here the link is handed back as it is.
 */
public class ShareUrlReplaceUtil {
    public interface onReplaceCallback {
        void onUrlReplace(String url);
    }

    public static void replace(String url, onReplaceCallback callback) {
        callback.onUrlReplace(url);
    }
}
