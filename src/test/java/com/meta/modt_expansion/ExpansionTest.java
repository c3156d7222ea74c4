package com.meta.modt_expansion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {

    /** Game 7's first mission is at 1 minute; 59 s are already played, so it is checked 6 s on. */
    private HostExample host(boolean toggle, long serverSeconds) throws Exception {
        Settings settings = new Settings();
        settings.mods = Collections.singletonList(ExpansionDelegate.class.getName());
        settings.gameinfo = false;
        // The server reports the played seconds for the classic.
        settings.server = ServerFiles.folder("host/getExpansionGameTime", "{\"data\":" + serverSeconds + "}");
        settings.toggles.put("control_expansion", toggle);
        settings.prefs.put("expansion_current_classic_id", "7");
        settings.prefs.put("expansion_app_package", "com.example.game");
        // 59 s are already counted locally, and the server's seconds decide whether the mission is
        // passed.
        settings.prefs.put("expansion_current_time_7", 59);
        // The ranks are listed out of order. Only rank 1, at timeRank 1 or one minute, is reached,
        // so the reward shown is 20, not 30.
        settings.prefs.put("expansion_detail_config_7", "{\"data\":{\"missionRankList\":["
                + "{\"classicId\":7,\"missionRank\":2,\"timeRank\":2,\"honorPoint\":30},"
                + "{\"classicId\":7,\"missionRank\":1,\"timeRank\":1,\"honorPoint\":20}]}}");
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        return host;
    }

    @Test
    public void theBannerComesWhenTheServerTimePassesTheMission() throws Exception {
        HostExample host = host(true, 62);
        // The check runs between 5.5 s and 6.5 s.
        host.sleep(5_500);
        assertNull(host.find("relative_reward_view"));
        host.sleep(1_000);
        assertTrue(host.server.requests.contains("GET /host/getExpansionGameTime {classicId=7}"));
        // 62 s passes the one-minute mission.
        assertEquals("使用超过1分钟", ((TextView) host.find("tv_expansion_time")).getText().toString());
        assertEquals("金豆 +20", ((TextView) host.find("tv_expansion_reward")).getText().toString());
        // The banner goes away by itself within 8 s.
        host.idle(8_000);
        assertNull(host.find("relative_reward_view"));
    }

    @Test
    public void aFailedCheckIsTriedAgainFiveSecondsLater() throws Exception {
        HostExample host = host(true, 62);
        // Deleting the answer makes the first check fail, and restoring it lets the retry 5 s
        // later succeed.
        Path answer = Paths.get(host.settings.server, "host/getExpansionGameTime.json");
        String time = Files.readString(answer);
        Files.delete(answer);
        host.sleep(6_500);
        assertTrue(host.server.requests.contains("GET /host/getExpansionGameTime {classicId=7}"));
        Files.writeString(answer, time);
        host.sleep(5_500);
        assertEquals("金豆 +20", ((TextView) host.find("tv_expansion_reward")).getText().toString());
    }

    @Test
    public void noBannerWhileTheServerTimeIsShortOfTheMission() throws Exception {
        // 50 s is short of the 60 s mission.
        HostExample host = host(true, 50);
        host.sleep(6_500);
        assertTrue(host.server.requests.contains("GET /host/getExpansionGameTime {classicId=7}"));
        assertNull(host.find("relative_reward_view"));
    }

    @Test
    public void nothingIsCountedWithTheToggleOff() throws Exception {
        HostExample host = host(false, 62);
        host.sleep(6_500);
        // With the toggle off, not even the time request is sent.
        assertTrue(host.server.requests.isEmpty());
        assertNull(host.find("relative_reward_view"));
    }
}
