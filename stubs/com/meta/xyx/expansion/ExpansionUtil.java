package com.meta.xyx.expansion;

import bridge.call.MetaCore;

import com.meta.xyx.data.SharedPrefUtil;

/**
 * Stand-in for the host's check that a game belongs to its extended-reading program (the game the
 * host's preferences name under "expansion_app_package").
 */
public class ExpansionUtil {
    public static boolean isExpansionApp(String packageName) {
        return packageName.equals(SharedPrefUtil.getString(MetaCore.getContext(), "expansion_app_package", ""));
    }
}
