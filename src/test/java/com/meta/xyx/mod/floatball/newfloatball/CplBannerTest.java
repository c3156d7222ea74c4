package com.meta.xyx.mod.floatball.newfloatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.floatball.ModGameStatus;

import host.HostExample;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The CPL level-up banner of a CPS game. (A class a scenario: the mods keep state for the whole process.) */
@RunWith(RobolectricTestRunner.class)
public class CplBannerTest extends NewFloatBallHost {
    @Test
    public void aCpsGamesLevelUpShowsTheBannerWithTheServersPercent() throws Exception {
        Settings settings = new Settings();
        settings.cpsGames.add("com.example.game");
        settings.toggles.put("control_open_cpl_menu", 1);
        // Only com.example.game is listed as a CPS game, and control_open_cpl_menu is on. The
        // banner's 35% comes from the percent in the sendDataToServer answer.
        HostExample host = host(settings, "cps/record", "{\"return_code\":200}",
                "host/sendDataToServer", "{\"percent\":\"35\",\"reward\":\"20\"}");
        host.step("level 25");
        host.idle(3_500);
        assertTrue(host.texts().contains("超越了35%玩家"));
        assertTrue(host.server.requests.contains("GET /host/sendDataToServer {level=25, packageName=com.example.game}"));
        // The same level reported a second time must not send sendDataToServer again, so the
        // request count stays at one.
        host.step("level 25");
        host.idle(3_500);
        assertEquals(1, host.server.requests.stream().filter(r -> r.contains("sendDataToServer")).count());
    }
}
