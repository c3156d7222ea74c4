package com.meta.log;

import com.meta.xyx.utils.LogUtil;

/**
 * Stand-in for the host's logger.
 */
public class L {
    public static void d(Object... msgs) {
        LogUtil.d("L", msgs);
    }
}
