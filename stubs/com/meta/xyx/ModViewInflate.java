package com.meta.xyx;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for the host's inflater of the mods' own layout ids.
 */
public class ModViewInflate {
    public static View inflate(int layoutId) {
        return LayoutInflater.from(ModContextManager.getContext()).inflate(layoutId, null);
    }
}
