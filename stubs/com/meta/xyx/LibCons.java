package com.meta.xyx;

import android.content.Context;

/**
 * Stand-in for the host library's globals: the application context, set by the host at start.
 */
public class LibCons {
    public static Context mContext;
}
