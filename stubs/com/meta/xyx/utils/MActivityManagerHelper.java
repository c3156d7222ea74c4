package com.meta.xyx.utils;

import android.content.Intent;

import bridge.call.MetaCore;

/**
 * Stand-in for the host's helper that starts an activity of a game it runs.
 */
public class MActivityManagerHelper {
    public static void startActivity(String packageName, Intent intent) {
        MetaCore.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
