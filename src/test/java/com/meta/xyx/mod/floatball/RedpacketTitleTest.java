package com.meta.xyx.mod.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meta.xyx.utils.Constants;
import com.meta.xyx.utils.FileUtil;

import fake.utils.VEnvironment;
import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

/** RedpacketDelegate: the title bar in portrait, the float ball in landscape. */
@RunWith(RobolectricTestRunner.class)
public class RedpacketTitleTest {

    /**
     * Starts a host with RedpacketDelegate as its only mod. The server answers the next red packet
     * at 60, and a claim answers 30 gold with the next at 90.
     */
    private HostExample host(String orientation) throws Exception {
        Settings settings = new Settings();
        settings.orientation = orientation;
        settings.mods = Collections.singletonList(RedpacketDelegate.class.getName());
        settings.gameinfo = false;
        settings.server = ServerFiles.folder("event/V2/login/requestRedPackTimeInfo", "{\"data\":{\"next_redpack_time\":60}}",
                "event/V2/requestRedPack", "{\"returnType\":\"SUCCESS\",\"type\":\"GOLD\",\"amount\":30,\"next_redpack_time\":90}");
        HostExample host = new HostExample(settings);
        // The marker file must be new: createNewFile returns false, which fails the setup, if a
        // file of that name is already there.
        assertTrue(new File(VEnvironment.getDataDirectory(), "did_show_float_guide").createNewFile());
        host.appCreate();
        host.launch();
        host.idle(500);
        return host;
    }

    @Test
    public void portraitGetsTheTitleBarWhoseCountdownClaimsAndCollapses() throws Exception {
        HostExample host = host("portrait");
        assertNotNull(host.find("SmallRedpacketView"));
        assertNull(host.find("FloatBall"));
        // 61 s of play passes the 60 from requestRedPackTimeInfo, so the countdown claims once.
        host.play(61_000);
        assertTrue(host.texts().contains("领取成功，获得30金币"));
        // After the claim, the stored total time is the claim answer's next_redpack_time, 90.
        assertEquals("90", FileUtil.readTimeFromFile(Constants.TOTAL_TIME));

        View bar = host.find("rl_up");
        // The same rl_up view object is checked twice: iv_up hides it and iv_down shows it again.
        host.click("iv_up");
        assertEquals(View.GONE, bar.getVisibility());
        host.click("iv_down");
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void landscapeGetsTheFloatBallInstead() throws Exception {
        HostExample host = host("landscape");
        assertNull(host.find("SmallRedpacketView"));
        assertNotNull(host.find("FloatBall"));
    }
}
