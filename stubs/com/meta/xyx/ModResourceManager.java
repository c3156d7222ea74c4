package com.meta.xyx;

import android.content.res.AssetManager;
import android.content.res.Resources;

/**
 * Stand-in for the host's holder of the mod's resources and assets (linked into the example game
 * here).
 */
public class ModResourceManager {
    public static Resources getResource() {
        return ModContextManager.getContext().getResources();
    }

    public static AssetManager getAssetManager() {
        return ModContextManager.getContext().getAssets();
    }
}
