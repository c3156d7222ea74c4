package com.meta.xyx.mod.floatball.newfloatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.mod.floatball.NewFloatBallTiming;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The coin ball of NewFloatBallTiming. (A class a scenario: the mods keep state for the whole process.) */
@RunWith(RobolectricTestRunner.class)
public class NewFloatBallShowTest {
    private HostExample host;

    @After
    public void leaveTheGame() {
        host.finish();
    }

    private HostExample host(Settings settings, String... answers) throws Exception {
        settings.mods = Collections.singletonList(NewFloatBallTiming.class.getName());
        settings.user = new Gson().fromJson("{\"uuId\":\"u1\",\"sessionId\":\"s1\"}", MetaUserInfo.class);
        settings.server = ServerFiles.folder(answers);
        host = new HostExample(settings);
        host.appCreate();
        host.launch();
        host.idle(500);
        return host;
    }

    @Test
    public void theBallShowsOnResumeOnlyInTheNormalState() throws Exception {
        HostExample host = host(new Settings(), "host/getFloatBallConfig", "{\"time\":30,\"stars\":0}");
        assertEquals(330, ModGameStatus.gameStatus);
        assertNotNull(host.find("NewFloatBallView"));
        host.pause();
        assertNull(host.find("NewFloatBallView"));
        ModGameStatus.gameStatus = 332;
        host.resume();
        host.idle(500);
        assertNull(host.find("NewFloatBallView"));
    }
}
