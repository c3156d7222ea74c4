package com.meta.xyx.utils;

import android.os.Environment;

import bridge.call.MetaCore;

import com.meta.xyx.bean.archive.ArchiveCfg;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.toggle.ToggleControl;

import java.io.File;

import host.HostExample;

/**
 * Stand-in for the host's archive manager: the feature switch (toggle "control_cloud_archive"),
 * the config sync (it stores the server's answer under "key_cloud_archive_config_for_game_process")
 * and where a game's archive files lie: internal ones under the game's data folder, external ones
 * under Android/data/PACKAGE of the external storage.
 */
public class AppArchiveManager {
    public static boolean isTurnOn() {
        return (boolean) ToggleControl.getValue("control_cloud_archive", false);
    }

    public static void syncServerArchiveCfg() {
        HostExample.background(() -> {
            String config = HostExample.fetch("host/syncServerArchiveCfg");
            if (config != null) {
                SharedPrefUtil.saveString("key_cloud_archive_config_for_game_process", config);
            }
        });
    }

    public static String getLastPlayGameExternalStateKey(String packageName) {
        return "last_play_game_external_state_" + packageName;
    }

    public static File getArchiveFile(String packageName, ArchiveCfg.Item item) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? getExternalArchiveFile(packageName, item) : getInternalArchiveFile(packageName, item);
    }

    public static File getExternalArchiveFile(String packageName, ArchiveCfg.Item item) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/" + item.getUrl());
    }

    public static File getInternalArchiveFile(String packageName, ArchiveCfg.Item item) {
        return new File(MetaCore.getContext().getApplicationInfo().dataDir, item.getUrl());
    }
}
