package com.meta.modt_archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meta.xyx.bean.archive.Archive;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.data.SharedPrefUtil;

import bridge.call.ApkParser;
import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GameArchiveTest {
    private static final String ARCHIVE = "archive/login/u/getAppArchive";

    @Before
    public void newProcess() throws Exception {
        // archiveCfgMap is static and would outlive a test. Clearing it makes each test read its
        // config as a fresh process would.
        Field configs = GameArchiveDelegate.class.getDeclaredField("archiveCfgMap");
        configs.setAccessible(true);
        configs.set(null, null);
    }

    private HostExample host(boolean ableCover, boolean loggedIn, String server) throws Exception {
        return host(new Settings(), ableCover, loggedIn, server);
    }

    private HostExample host(Settings settings, boolean ableCover, boolean loggedIn, String server) throws Exception {
        settings.mods = Collections.singletonList(GameArchiveDelegate.class.getName());
        settings.gameinfo = false;
        settings.server = server;
        settings.toggles.put("control_cloud_archive", true);
        // The config is keyed by package and names the save path in both external and internal
        // storage. ableCover decides whether an archive from another app hash may be offered.
        settings.prefs.put("key_cloud_archive_config_for_game_process", "{\"" + settings.packageName + "\":{\"archiveUrl\":"
                + "[{\"types\":[\"external\",\"internal\"],\"url\":\"files/save.dat\"}],\"ableCover\":" + ableCover + "}}");
        if (loggedIn) {
            settings.user = new Gson().fromJson("{\"uuId\":\"u7\"}", MetaUserInfo.class);
        }
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        return host;
    }

    @Test
    public void aCloudArchiveIsOfferedAfterFourSecondsAndItsDownloadGoesHome() throws Exception {
        // The appHash "other" never matches the game's, so only ableCover true lets this archive
        // through.
        HostExample host = host(true, true, ServerFiles.folder(ARCHIVE,
                "{\"appHash\":\"other\",\"createTime\":1765584000000,\"device\":\"Pixel 7\"}"));
        // The offer must appear between 3.9 s and 4.1 s.
        host.idle(3_900);
        assertNull(host.find("tv_archive_download"));
        host.idle(200);
        // Formatted with the same local default, so the expected text holds in any time zone.
        String uploaded = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1765584000000L));
        assertEquals("上传时间:" + uploaded + "\n上传设备:Pixel 7", ((TextView) host.find("tv_cloud_archive_info")).getText().toString());

        host.click("tv_archive_download");
        // A download does not load the archive in the game. It starts the main app with GOTO_MAIN,
        // carrying the Archive.
        Intent home = host.started.get(0);
        assertEquals("GOTO_MAIN", home.getAction());
        assertEquals("com.example.game", home.getStringExtra("package_name"));
        assertEquals("Pixel 7", ((Archive) home.getSerializableExtra("DOWNLOAD_CLOUD_ARCHIVE")).getDevice());
        assertNull(host.find("tv_archive_download"));
    }

    @Test
    public void anArchiveOfAnotherGameVersionIsRefusedUnlessItMayCover() throws Exception {
        // With a different hash and ableCover false, no offer shows and a toast explains why.
        HostExample host = host(false, true, ServerFiles.folder(ARCHIVE, "{\"appHash\":\"other\",\"createTime\":1,\"device\":\"x\"}"));
        host.idle(4_100);
        assertNull(host.find("tv_archive_download"));
        assertEquals("游戏版本不一致，无法覆盖存档", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anArchiveOfThisGameVersionIsOfferedWhereNoneMayCover() throws Exception {
        Settings settings = new Settings();
        settings.packageName = "com.other.game";
        String hash = ApkParser.getApkHash("com.example.game");
        // The archive carries the hash of com.example.game's apk. With the hash matching,
        // ableCover false does not block the offer.
        HostExample host = host(settings, false, true, ServerFiles.folder(ARCHIVE, "{\"appHash\":\"" + hash + "\",\"createTime\":1,\"device\":\"x\"}"));
        host.idle(4_100);
        assertNotNull(host.find("tv_archive_download"));
    }

    @Test
    public void aServerErrorEndsTheCheck() throws Exception {
        // An error return_code ends the check for good: no toast, the first-check flag is written
        // false, and a resume sends no second request.
        HostExample refused = host(true, true, ServerFiles.folder(ARCHIVE, "{\"return_code\":500,\"return_msg\":\"none\"}"));
        refused.idle(4_100);
        assertNull(ShadowToast.getTextOfLatestToast());
        // The default is true, so reading false proves the flag was written.
        assertFalse(SharedPrefUtil.getBoolean(HostExample.app(), "com.example.game_archive_is_first_check", true));
        refused.pause();
        refused.resume();
        refused.idle(4_100);
        assertEquals(1, refused.server.requests.stream().filter(r -> r.contains(ARCHIVE)).count());
    }

    @Test
    public void aFailedRequestAsksAgainOnResume() throws Exception {
        // With no server the request fails. The toast text ends in a space.
        HostExample failing = host(true, true, null);
        failing.idle(4_100);
        assertEquals("获取云存档错误 ", ShadowToast.getTextOfLatestToast());
        // The default is false, so reading true proves the flag was kept set, and the resume below
        // asks again.
        assertTrue(SharedPrefUtil.getBoolean(HostExample.app(), "com.example.game_archive_is_first_check", false));
        failing.pause();
        failing.resume();
        failing.idle(4_100);
        assertEquals(2, failing.server.requests.stream().filter(r -> r.contains(ARCHIVE)).count());
    }

    @Test
    public void aMovedLocalArchiveIsCopiedBackWhenTheOldOneIsChosen() throws Exception {
        // A local archive sits at the old external path of the game.
        File old = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.game/files/save.dat");
        assertTrue(old.getParentFile().mkdirs() && old.createNewFile());
        // Not logged in, so no cloud archive is asked for and the local choice is what shows.
        HostExample host = host(true, false, null);
        // Records that external storage was mounted when the game last ran.
        SharedPrefUtil.saveString(HostExample.app(), "last_play_game_external_state_com.example.game", Environment.MEDIA_MOUNTED);
        host.idle(4_100);
        assertNotNull(host.find("tv_local_archive_new"));

        host.click("tv_local_archive_old");
        Intent home = host.started.get(0);
        // A source and destination pair: the old external file first, then the game's
        // files/save.dat.
        ArrayList<String> pairs = home.getStringArrayListExtra("COPY_OLD_LOCAL_ARCHIVE");
        assertEquals(old.getAbsolutePath(), pairs.get(0));
        assertTrue(pairs.get(1).endsWith("/files/save.dat"));
        assertEquals(Environment.getExternalStorageState(), home.getStringExtra("LOCAL_ARCHIVE_EXTERNAL_STORAGE_STATE"));
    }
}
