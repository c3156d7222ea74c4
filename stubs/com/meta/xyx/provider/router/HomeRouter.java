package com.meta.xyx.provider.router;

import android.content.Context;
import android.content.Intent;

import host.HostPageActivity;

/**
 * Stand-in for the host's router to its pages (shown by host.HostPageActivity).
 */
public class HomeRouter {
    public static Intent getHomeIntent(Context context) {
        return new Intent(context, HostPageActivity.class).putExtra("page", "home");
    }

    /** The host's web page of rules, under a title; its callers start it from the application. */
    public static Intent getRuleIntent(Context context, String title, String url) {
        return new Intent(context, HostPageActivity.class).putExtra("page", "rule").putExtra("title", title).putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The host's login page. */
    public static Intent getLoginIntent(Context context) {
        return new Intent(context, HostPageActivity.class).putExtra("page", "login");
    }

    /** The host's dialog page of a game that is left. */
    public static Intent getDialogIntent(Context context) {
        return new Intent(context, HostPageActivity.class).putExtra("page", "exit_dialog");
    }

    /** The host's invite page. */
    public static Intent getSplitIntent(Context context) {
        return new Intent(context, HostPageActivity.class).putExtra("page", "split");
    }
}
