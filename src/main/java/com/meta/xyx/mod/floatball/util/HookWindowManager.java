package com.meta.xyx.mod.floatball.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the root views of every window the process has open from the framework's window
 * manager, which keeps them out of the public API.
 */
public class HookWindowManager {
    @SuppressWarnings("unchecked")
    public static ArrayList<View> getWindowDecorViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = global.getMethod("getInstance");
            Field views = global.getDeclaredField("mViews");
            // The field is private, so access has to be opened before it is read.
            views.setAccessible(true);
            // The list is copied, so windows opened or closed later do not change what the caller
            // holds.
            return new ArrayList<>((List<View>) views.get(getInstance.invoke(null)));
        } catch (ReflectiveOperationException e) {
            // A failed read returns null, not an empty list, so callers must check for null.
            return null;
        }
    }
}
