package bridge.call;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import bridge.base.BridgeCallback;

import com.meta.xyx.bean.model.MetaAppInfo;
import com.meta.xyx.dao.AppInfoDaoUtil;

import host.HostExample;

/**
 * Stand-in for the host app's core bridge: its context (here the example game's application)
 * and the launcher shortcut it pins for a game.
 */
public class MetaCore {

    public static Context getContext() {
        return HostExample.app();
    }

    /** Lets the host prepare its games to resume after a screen of its own. */
    public static void resumeAllPrepare() {
        HostExample.log("MetaCore", "resumeAllPrepare");
    }

    /**
     * Asks the caller for the shortcut's icon and name, then requests a pinned launcher shortcut
     * that starts the game with the extra {@code __META_FROM_SHORTCUT__}. As on Android 8+, the
     * launcher pins it once the user confirms and comes back to the game (HostExample.resume).
     */
    public static boolean createShortcut(int type, String packageName, BridgeCallback callback) {
        Context context = getContext();
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        MetaAppInfo info = new AppInfoDaoUtil(context).queryBeanByPackageName(packageName);
        if (manager == null || info == null || !manager.isRequestPinShortcutSupported()) {
            return false;
        }
        Object icon = callback.on("getIcon", Icon.createWithResource(context, android.R.drawable.sym_def_app_icon));
        Object name = callback.on("getName", info.getAppName());
        Intent launch = new Intent(Intent.ACTION_MAIN).setPackage(packageName).putExtra("__META_FROM_SHORTCUT__", 1);
        ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "game_" + packageName)
                .setShortLabel(String.valueOf(name))
                .setIcon((Icon) icon)
                .setIntent(launch)
                .build();
        HostExample.log("MetaCore", "createShortcut " + packageName + " \"" + name + "\"");
        HostExample.requestPinShortcut(shortcut);
        return true;
    }
}
