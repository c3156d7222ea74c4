/*
 * Keeps one shared manager that registers at most one ShowAdSuccessReceiver for the ad-shown
 * broadcast action and unregisters it again. The receiver field doubles as the "registered" flag:
 * registering does nothing while it is set, and unregistering clears it.
 */
package com.meta.xyx.mod.floatball.broadcast;

import android.app.Application;
import android.content.IntentFilter;

public class ModBroadcastManager {
    ShowAdSuccessReceiver showAdSuccessReceiver;

    private static ModBroadcastManager instance = new ModBroadcastManager();

    private ModBroadcastManager() {
    }

    public static ModBroadcastManager getInstance() {
        return instance;
    }

    public void registerShowAdSuccess(Application application, ShowAdSuccessReceiver.FloatBallDataImpl floatBallDataImpl) {
        // A repeat call while registered keeps the first listener and ignores the new
        // floatBallDataImpl.
        if (showAdSuccessReceiver == null) {
            showAdSuccessReceiver = new ShowAdSuccessReceiver();
            showAdSuccessReceiver.setFloatBallRecevierListener(floatBallDataImpl);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.meta.mod.action.showad");
            application.registerReceiver(showAdSuccessReceiver, intentFilter);
        }
    }

    public void unRegisterAdReceiver(Application application) {
        if (showAdSuccessReceiver != null && application != null) {
            try {
                application.unregisterReceiver(showAdSuccessReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when unregistering throws, so the next register call builds and
            // registers a fresh receiver.
            showAdSuccessReceiver = null;
        }
    }
}
