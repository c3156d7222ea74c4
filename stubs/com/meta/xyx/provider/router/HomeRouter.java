package com.meta.xyx.provider.router;

import android.content.Context;
import android.content.Intent;

import host.HostPageActivity;

/**
 * Stand-in for the host's router to its home page (shown by host.HostPageActivity).
 */
public class HomeRouter {
    public static Intent getHomeIntent(Context context) {
        return new Intent(context, HostPageActivity.class).putExtra("page", "home");
    }
}
