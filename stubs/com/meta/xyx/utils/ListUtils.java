package com.meta.xyx.utils;

import java.util.List;

/**
 * Stand-in for the host's list helper.
 */
public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
