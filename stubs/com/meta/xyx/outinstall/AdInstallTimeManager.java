package com.meta.xyx.outinstall;

import host.HostExample;

/**
 * Stand-in for the host's ad service that shows the in-game install view: it prints the call with
 * the game's package and shows nothing.
 */
public class AdInstallTimeManager {
    public void providerInGame(String packageName) {
        HostExample.log("ad", "install view in game " + packageName);
    }
}
