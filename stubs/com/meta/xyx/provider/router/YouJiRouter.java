package com.meta.xyx.provider.router;

import android.content.Context;
import android.content.Intent;

import host.HostPageActivity;

/**
 * Stand-in for the host's router to its partner channel's page (shown by host.HostPageActivity).
 */
public class YouJiRouter {
    public static Intent getYoujiIntent(Context context) {
        return new Intent(context, HostPageActivity.class).putExtra("page", "youji");
    }
}
