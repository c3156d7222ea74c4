package com.meta.xyx.share;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the host's share starter: it opens the host's share screen (ShareActivity) with
 * the share's content.
 */
public class ShareTransparentActivity {
    /** type: 1 QQ, 2 QZone, 3 WeChat, 4 Moments. */
    public static void startShare(Context context, String title, String text, String iconUrl, String url, int type) {
        Intent intent = new Intent(context, ShareActivity.class)
                .putExtra("type", type)
                .putExtra("title", title)
                .putExtra("desc", text)
                .putExtra("icon_urlget", iconUrl)
                .putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
