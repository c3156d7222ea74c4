package com.meta.xyx;

import android.content.Context;

import host.HostExample;

/**
 * Stand-in for the host's holder of the mod context. The mods' resources are linked into the
 * example game here, so the game's application context serves.
 */
public class ModContextManager {
    public static Context getContext() {
        return HostExample.app();
    }
}
