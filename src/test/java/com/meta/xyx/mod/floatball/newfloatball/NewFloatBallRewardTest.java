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

/** The doubled-reward panel after a reward video. (A class a scenario: the mods keep state for the whole process.) */
@RunWith(RobolectricTestRunner.class)
public class NewFloatBallRewardTest extends NewFloatBallHost {
    @Test
    public void aRewardVideoOfThisGameGetsTheDoubledAwardAndShowsThePanel() throws Exception {
        Settings settings = new Settings();
        settings.packageName = "com.other.game";
        HostExample host = host(settings, "host/obtainMuiltyAward", "{\"return_code\":200,\"data\":\"120\"}");
        // The saved menu game pack matches the running package, so the showad broadcast claims the
        // doubled award.
        SharedPrefUtil.saveString(HostExample.app(), "new_floatball_menu_game_pack", "com.other.game");
        host.broadcast("com.meta.mod.action.showad");
        host.idle(1_500);
        assertEquals(332, ModGameStatus.gameStatus);
        // tv_reward shows the data of the obtainMuiltyAward answer, 120.
        assertEquals("120", ((NumberAnimTextView) host.find("tv_reward")).getText().toString());
        // A pause and resume in state 332 must not bring the ball back.
        host.pause();
        host.resume();
        host.idle(500);
        assertNull(host.find("NewFloatBallView"));

        // With a pack naming another game, the broadcast sends no second obtainMuiltyAward
        // request.
        SharedPrefUtil.saveString(HostExample.app(), "new_floatball_menu_game_pack", "com.example.game");
        host.broadcast("com.meta.mod.action.showad");
        assertEquals(1, host.server.requests.stream().filter(r -> r.contains("obtainMuiltyAward")).count());
    }
}
