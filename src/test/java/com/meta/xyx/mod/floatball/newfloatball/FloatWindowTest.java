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

/** The float window that the ball opens under toggle control_game_float_window. (A class a scenario: the mods keep state for the whole process.) */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest extends NewFloatBallHost {
    @Test
    public void theFloatWindowOpensItsMakeMoneyPageWithTheServersGoldAndCash() throws Exception {
        Settings settings = new Settings();
        settings.toggles.put("control_game_float_window", 1);
        // The page is fed by three answers: the float ball config, the red packet (showGold 40,
        // gold 1000) and the user info (1000 gold, balance 250).
        HostExample host = host(settings, "host/getFloatBallConfig", "{\"time\":30,\"stars\":1}",
                "floatball/redPacket", "{\"return_code\":200,\"data\":{\"show\":1,\"showGold\":40,\"multiplys\":2,\"gold\":\"1000\"}}",
                "user/userInfo", "{\"userGold\":\"1000\",\"userBalance\":\"250\"}");
        host.click("NewFloatBallView");
        host.idle(1_000);
        // The animated number shows showGold (40), not gold; the 1000 appears only in the
        // accumulated-gold line.
        assertEquals("40", ((NumberAnimTextView) host.find("tv_gold_money")).getText().toString());
        assertTrue(host.texts().contains("累计获得1000金币"));
        // The userBalance of 250 is shown as 2.50, which is divided by 100 with two decimals.
        assertTrue(host.texts().contains("2.50元"));
        host.click("rl_close_window_container");
        host.idle(500);
        // Once the close container is clicked, the view pager is no longer in the view tree.
        assertNull(host.find("vp_viewpager"));
    }
}
