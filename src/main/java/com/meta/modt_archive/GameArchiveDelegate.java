/*
 * Hooks a cloud-archive controller into a game's lifecycle when the archive feature is turned on.
 * When onApplicationCreate is called with timing 2, the package's ArchiveCfg is looked up in a
 * JSON map cached from shared preferences. If that config has a non-empty archive URL, one
 * GameArchiveController is built for the package. Later activity callbacks from a matching package
 * hand the activity to the controller, forwarding status 6 to its onResume and status 7 to its
 * onPause. Until that controller exists, activity callbacks return right away.
 */
package com.meta.modt_archive;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import bridge.call.MetaCore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meta.xyx.bean.archive.ArchiveCfg;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.utils.AppArchiveManager;
import com.meta.xyx.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class GameArchiveDelegate implements IMod {

    /**
     * Created once by ensureArchiveControl; stays null for packages without a usable config, which
     * makes onActivity return early.
     */
    private GameArchiveController mGameArchiveController;
    //所有存档相关的配置信息
    private static Map<String, ArchiveCfg> archiveCfgMap;


    @Override
    public void onActivity(Activity activity, int status) {
        // Queried on each call rather than stored in a field.
        boolean isOpen = AppArchiveManager.isTurnOn();
        if (LogUtil.isLog()) Log.d("anxin_mod", "archive mod onActivity() called with: isOpen = [" + isOpen + "]");
        if (!isOpen) {
            return;
        }
        if (null == activity) {
            return;
        }
        //防止没有注册的游戏走这里,减少不必要的开销.
        if (mGameArchiveController == null) {
            return;
        }
        // Only activities whose package the controller matches are forwarded; others are ignored.
        if (!mGameArchiveController.matchPkgName(activity.getPackageName())) {
            return;
        }
        switch (status) {
            case 6:
                // The activity is set before each resume or pause call so the controller acts on
                // the activity that raised the event.
                mGameArchiveController.setActivity(activity);
                mGameArchiveController.onResume();
                break;

            case 7:
                mGameArchiveController.setActivity(activity);
                mGameArchiveController.onPause();
                break;
            default:
                break;

        }
        if (LogUtil.isLog()) {
            Log.d("anxin_mod", "GameArchiveDelegate onActivity() called with: pkgName = [" + activity.getPackageName() + "], status = [" + status + "]"+", externalStorageState="+Environment.getExternalStorageState());
        }
    }

    @Override
    public void onActivityBundle(Activity activity, int action, Bundle bundle) {

    }

    @Override
    public void onApplicationCreate(Application application, int timing) {
        boolean isOpen = AppArchiveManager.isTurnOn();
        if (LogUtil.isLog()) Log.d("anxin_mod", "archive mod onApplicationCreate() called with: isOpen = [" + isOpen + "] , timing=" + timing);
        if (!isOpen) {
            return;
        }
        if (null == application) {
            return;
        }
        if (LogUtil.isLog())
            Log.d("anxin_mod", "onApplicationCreate: pkgName=" + application.getPackageName());
        // Only timing value 2 triggers the config lookup; any other timing returns without
        // building a controller.
        if (timing == 2) {
            ArchiveCfg archiveCfg = supportCloudArchive(application.getPackageName());
            // A config with a null or empty archive URL is treated as unsupported, so no
            // controller is created.
            if (archiveCfg != null && archiveCfg.getArchiveUrl() != null && !archiveCfg.getArchiveUrl().isEmpty()) {
                ensureArchiveControl(application.getPackageName(), archiveCfg);
            }
        }
    }

    /**
     * Parses the stored JSON only while the static map is null or empty, so one successful parse
     * serves every later lookup in the process. The TypeToken is needed so Gson builds ArchiveCfg
     * values rather than generic maps. If the preference is empty or yields no entries, a server
     * sync is requested and this call still answers from the map as it stood before the sync.
     */
    private static ArchiveCfg getArchiveCfg(String packageName) {
        if (archiveCfgMap == null || archiveCfgMap.isEmpty()) {
            String str = SharedPrefUtil.getString("key_cloud_archive_config_for_game_process", "");
            if (!TextUtils.isEmpty(str)) {
                Type type = new TypeToken<Map<String, ArchiveCfg>>() {
                }.getType();
                archiveCfgMap = new Gson().fromJson(str, type);
                if (LogUtil.isLog())
                    Log.d("anxin_mod", "success:  stringObjectMap =" + archiveCfgMap);
            }
        }
        if (archiveCfgMap == null || archiveCfgMap.isEmpty())
            AppArchiveManager.syncServerArchiveCfg();
        // The map is still null when the preference held no JSON; get returns null for a package
        // without an entry.
        if (archiveCfgMap != null)
            return archiveCfgMap.get(packageName);
        return null;
    }

    //游戏是否支持云存档.
    private ArchiveCfg supportCloudArchive(String packageName) {
        // Null or empty package names skip the lookup and the preference read entirely.
        if (TextUtils.isEmpty(packageName)) return null;
        ArchiveCfg archiveCfg = getArchiveCfg(packageName);
        if (LogUtil.isLog())
            Log.d("anxin_mod", "supportCloudArchive() called with: packageName = [" + packageName + "] , archiveCfg=" + archiveCfg);
        return archiveCfg;
    }

    /**
     * Builds the controller only on the first call; later calls, even with a different package or
     * config, keep the first controller.
     */
    private void ensureArchiveControl(String packageName, ArchiveCfg archiveCfg) {
        if (LogUtil.isLog()) Log.d("anxin_mod", "ensureArchiveControl() called with: packageName = [" + packageName + "], archiveCfg = [" + archiveCfg + "],this=" + this);
        if (mGameArchiveController == null) {
            mGameArchiveController = new GameArchiveController(packageName);

            // The first-check flag is read per package from the preference key
            // "<package>_archive_is_first_check" and defaults to true when it was never written.
            mGameArchiveController.setFirstCheck(SharedPrefUtil.getBoolean(MetaCore.getContext(),
                    packageName + "_archive_is_first_check", true));
            mGameArchiveController.setArchiveCfg(archiveCfg);
        }
    }

    @Override
    public void onIntent(String s, ComponentName componentName, Bundle bundle) {

    }


}
