package bridge.call;

import android.content.Intent;

import host.HostExample;

/**
 * Stand-in for the host bridge's activity manager: broadcasts and ending a game's process.
 */
public class MActivityManager {
    public static void sendBroadcast(Intent intent) {
        MetaCore.getContext().sendBroadcast(intent);
    }

    public static void killAppByPkg(String packageName) {
        HostExample.log("host", "kill " + packageName);
    }
}
