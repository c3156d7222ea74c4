package com.meta.xyx.mod.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meta.xyx.bean.model.MetaUserInfo;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplitGameTest {
    /**
     * This name assumes the default package "com.example.game", the same prefix host() uses.
     */
    private static final String STORE = "com.example.game_multi_process_preferences";

    /**
     * This clears the singleton so that each host, including those made mid-test, starts without
     * an earlier invite result.
     */
    @Before
    public void newProcess() throws Exception {
        Field instance = SplitGameUtil.class.getDeclaredField("mSplitGameUtil");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private HostExample host(String server, long storedPlayTime, int shownTimes) throws Exception {
        return host(new Settings(), server, storedPlayTime, shownTimes);
    }

    private HostExample host(Settings settings, String server, long storedPlayTime, int shownTimes) throws Exception {
        settings.mods = Collections.singletonList(SplitGameDelegate.class.getName());
        settings.gameinfo = false;
        settings.server = server;
        settings.user = new Gson().fromJson("{\"uuId\":\"u7\",\"inviteCode\":\"I7\"}", MetaUserInfo.class);
        Map<String, Object> split = new HashMap<>();
        // Stored play time is kept per package, in milliseconds.
        split.put("split_data_current_game_time_" + settings.packageName, storedPlayTime);
        // The ":int" suffix stores an int, which the test reads back with getInt.
        split.put("data_is_invite_success_show_times:int", shownTimes);
        settings.prefs.put(settings.packageName + "_multi_process_preferences", split);
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        return host;
    }

    /**
     * An empty list means nobody has joined through an invite.
     */
    private static String apprentices(String list) throws Exception {
        return ServerFiles.folder("split/login/u/getApprenticeInfo", "{\"return_code\":200,\"data\":" + list + "}");
    }

    @Test
    public void withoutAnInviteAfterFifteenMinutesThePacketLeadsToTheInviteShare() throws Exception {
        // 900_001 ms is just past 15 minutes; exactly 900_000 keeps the packet away.
        HostExample host = host(apprentices("[]"), 900_001, 0);
        host.idle(1_000);
        assertTrue(((TextView) host.find("iv_split_game_gift_packet_time")).getText().toString().startsWith("04:5"));

        host.click("iv_split_game_gift_packet");
        assertEquals("Example Game", ((TextView) host.find("tv_split_game_share_game_name")).getText().toString());
        host.click("tv_split_game_share");
        ImageView qr = (ImageView) host.find("iv_split_share_action_qr_code");
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);

        host.click("lin_split_game_share_moment");
        Intent share = host.started.get(0);
        // The share intent carries type 4 and a URL built from the package, the user's uuId and
        // the inviteCode.
        assertEquals(4, share.getIntExtra("type", 0));
        assertTrue(share.getStringExtra("url").endsWith("main/#/split?pkg=com.example.game&source=gameInnerShare&uuid=u7&invite=I7"));

        host.click("iv_split_share_action_back");
        assertNotNull(host.find("iv_split_game_gift_packet"));
        // Backing out of the share counts one showing; at 3 the packet stays away.
        assertEquals(1, HostExample.app().getSharedPreferences(STORE, 0).getInt("data_is_invite_success_show_times", 0));
    }

    @Test
    public void anotherGamePackageSharesUnderItsLabel() throws Exception {
        Settings settings = new Settings();
        settings.packageName = "com.other.game";
        HostExample host = host(settings, apprentices("[]"), 900_001, 0);
        host.click("iv_split_game_gift_packet");
        assertEquals("Example Game", ((TextView) host.find("tv_split_game_share_game_name")).getText().toString());
    }

    @Test
    public void aGameLabelledByPlainTextSharesUnderThatText() throws Exception {
        // The label is read from the package manager. With labelRes 0, Android uses
        // nonLocalizedLabel as it is. It is changed before the host starts.
        ApplicationInfo info = shadowOf(HostExample.app().getPackageManager())
                .getInternalMutablePackageInfo("com.example.game").applicationInfo;
        info.labelRes = 0;
        info.nonLocalizedLabel = "Plain Game";
        HostExample host = host(apprentices("[]"), 900_001, 0);
        host.click("iv_split_game_gift_packet");
        assertEquals("Plain Game", ((TextView) host.find("tv_split_game_share_game_name")).getText().toString());
    }

    @Test
    public void anInviteTooLittlePlayOrThreeShowsKeepThePacketAway() throws Exception {
        // One apprentice counts as a successful invite, and that result is saved to the store.
        HostExample invited = host(apprentices("[{\"uuid\":\"friend\"}]"), 900_001, 0);
        assertNull(invited.find("iv_split_game_gift_packet"));
        assertTrue(HostExample.app().getSharedPreferences(STORE, 0).getBoolean("data_is_invite_success", false));
        newProcess();
        // Exactly 15 minutes is not enough; the play time must be over 900_000.
        assertNull(host(apprentices("[]"), 900_000, 0).find("iv_split_game_gift_packet"));
        newProcess();
        assertNull(host(apprentices("[]"), 900_001, 3).find("iv_split_game_gift_packet"));
    }

    @Test
    public void anUnreachableServerCountsAsNoInvite() throws Exception {
        Settings settings = new Settings();
        // With no server folder and a refused local port, the request fails, and the packet still
        // shows as if there were no invite.
        settings.urls.put("BASE_NEW_URL", "http://127.0.0.1:9/");
        assertNotNull(host(settings, null, 900_001, 0).find("iv_split_game_gift_packet"));
    }

    @Test
    public void playTimeIsAddedAtEachPause() throws Exception {
        HostExample host = host(apprentices("[]"), 60_000, 0);
        host.idle(120_000);
        host.pause();
        // The 60_000 stored plus 120_000 played gives 180_000, saved at pause, with 50 ms allowed
        // for timing.
        assertEquals(180_000, HostExample.app().getSharedPreferences(STORE, 0).getLong("split_data_current_game_time_com.example.game", 0), 50);
    }
}
