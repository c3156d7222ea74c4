package com.meta.xyx.utils;

import java.util.Collection;

/**
 * Stand-in for the host's check helper.
 */
public class CheckUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
