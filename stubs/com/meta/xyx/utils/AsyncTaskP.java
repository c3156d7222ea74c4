package com.meta.xyx.utils;

import host.HostExample;

/**
 * Stand-in for the host's background runner.
 */
public class AsyncTaskP {
    public static void executeParallel(Runnable work) {
        HostExample.background(work);
    }
}
