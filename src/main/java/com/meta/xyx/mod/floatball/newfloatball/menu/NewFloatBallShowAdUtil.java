/*
 * Launches the activity registered for a fixed starter action, passing ad type 3, the caller's
 * package name and the given game type as extras.
 */
package com.meta.xyx.mod.floatball.newfloatball.menu;

import android.content.Context;
import android.content.Intent;

import bridge.call.MetaCore;

public class NewFloatBallShowAdUtil {

    public static void showAd(Context context, String gameType) {
        final Intent intent = new Intent("com.meta.xyx.ads.STARTER");
        intent.putExtra("gameAdType", 3);
        intent.putExtra("packagename", context.getPackageName());
        intent.putExtra("ballGameType", gameType);
        // Started from a non-activity context, so a new task is required
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launch goes through MetaCore's context rather than the caller's, which only supplies
        // the package name.
        MetaCore.getContext().startActivity(intent);
    }
}
