package com.meta.floatingviewlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meta.xyx.mod.floatball.NewFloatBallTiming;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The low-cost star ball that NewFloatBallTiming shows under toggle control_show_low_cost_edition. */
@RunWith(RobolectricTestRunner.class)
public class LowCostBallTest {

    @Test
    public void theBallLightsAStarPerLapWhileThePlayerPlays() throws Exception {
        Settings settings = new Settings();
        settings.mods = Collections.singletonList(NewFloatBallTiming.class.getName());
        settings.gameinfo = false;
        settings.toggles.put("control_show_low_cost_edition", true);
        // A lap is 20 s and earns one star.
        settings.server = ServerFiles.folder("host/getFloatBallConfig", "{\"time\":20,\"stars\":1}",
                "host/updateFloatBallStatus", "{\"status\":0}");
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        host.idle(500);
        assertNotNull(host.find("FloatingView"));
        assertNull(host.find("NewFloatBallView"));
        assertEquals(1f, FloatingView.getProgress(), 0.01f);

        // 19 s is short of the 20 s lap, and 2 s more, 21 s in all, passes it.
        host.play(19_000);
        assertEquals(1, (int) FloatingView.getProgress());
        host.play(2_000);
        assertEquals(2, (int) FloatingView.getProgress());
        // Passing a lap reports the ball status to the server exactly once.
        assertEquals(1, host.server.requests.stream().filter(r -> r.contains("updateFloatBallStatus")).count());
        // Idle time does not advance the ball; only play does.
        host.idle(30_000);
        assertEquals(2, (int) FloatingView.getProgress());
    }
}
