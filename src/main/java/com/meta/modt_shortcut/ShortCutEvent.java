/*
 * Asks the host, through MetaCore.createShortcut, to create a launcher shortcut for a package and
 * answers its callback queries. getIcon returns the offered icon unchanged; getName prepends "233"
 * to the offered name and saves that label per package for GameShortCutUtil's install check. A
 * true result marks the package as set up, which stops ShortCutController prompting; any Throwable
 * is printed and ignored.
 */
package com.meta.modt_shortcut;

import bridge.base.BridgeCallback;
import bridge.call.MetaCore;

import com.meta.xyx.data.SharedPrefUtil;

class ShortCutEvent {

    static void setupShortCut(final String packageName){
        try {
            boolean result = MetaCore.createShortcut(0, packageName, new BridgeCallback() {
                @Override
                public Object on(String method, Object... args) {

                    if ("getIcon".equals(method)) {
                        return args[0];
                    }
                    if ("getName".equals(method)) {
                        // The saved label must match the name passed back, since GameShortCutUtil
                        // looks the shortcut up by this exact string.
                        String appName = "233" + args[0];
                        SharedPrefUtil.saveString(MetaCore.getContext(), "shortcut_create_app_name_" + packageName, appName);
                        return appName;
                    }
                    return null;
                }
            });
            if (result) {
                SharedPrefUtil.saveBoolean(MetaCore.getContext(), packageName + "shortcut_setup", true);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    private static BridgeCallback callback = new BridgeCallback() {
        @Override
        public Object on(String method, Object... args) {
            if("getIcon".equals(method)){
                return args[0];
            }
            if("getName".equals(method)){
               return  "233"+args[0];
            }
            return null;
        }
    };
}
