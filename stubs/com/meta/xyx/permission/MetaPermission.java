package com.meta.xyx.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for the host's permission helper; only the launcher-shortcut part is here.
 */
public class MetaPermission {
    private final Activity activity;

    private MetaPermission(Activity activity) {
        this.activity = activity;
    }

    public static MetaPermission with(Activity activity) {
        return new MetaPermission(activity);
    }

    public Shortcut shortcut() {
        return new Shortcut();
    }

    public class Shortcut {
        /** Whether the launcher holds a pinned shortcut with this label. */
        public boolean isInstalled(String name) {
            ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
            if (manager != null) {
                for (ShortcutInfo info : manager.getPinnedShortcuts()) {
                    if (name.equals(String.valueOf(info.getShortLabel()))) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** The app-details settings page exists on every device, so the settings route is offered. */
        public boolean isCompat() {
            return true;
        }

        public void jumpSetting(int requestCode) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
