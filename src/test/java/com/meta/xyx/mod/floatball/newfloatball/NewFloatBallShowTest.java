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

/** The coin ball of NewFloatBallTiming. (A class a scenario: the mods keep state for the whole process.) */
@RunWith(RobolectricTestRunner.class)
public class NewFloatBallShowTest extends NewFloatBallHost {
    @Test
    public void theBallShowsOnResumeOnlyInTheNormalState() throws Exception {
        HostExample host = host(new Settings(), "host/getFloatBallConfig", "{\"time\":30,\"stars\":0}");
        // After launch the state is 330 and the ball is shown.
        assertEquals(330, ModGameStatus.gameStatus);
        assertNotNull(host.find("NewFloatBallView"));
        // Pausing removes the ball.
        host.pause();
        assertNull(host.find("NewFloatBallView"));
        // The state is set to 332 directly. Resuming then leaves the ball hidden, so here it only
        // returns in state 330.
        ModGameStatus.gameStatus = 332;
        host.resume();
        host.idle(500);
        assertNull(host.find("NewFloatBallView"));
    }
}
