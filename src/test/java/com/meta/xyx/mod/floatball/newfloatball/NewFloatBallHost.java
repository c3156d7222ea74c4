package com.meta.xyx.mod.floatball.newfloatball;

import com.google.gson.Gson;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.mod.floatball.NewFloatBallTiming;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.After;

import java.util.Collections;

/** The new float ball's game as its tests start it: a logged-in user, answers from the given files. */
abstract class NewFloatBallHost {
    protected HostExample host;

    @After
    public void leaveTheGame() {
        host.finish();
    }

    /**
     * The answers are path and body pairs for ServerFiles.folder. The mods and the user are always
     * overwritten (NewFloatBallTiming alone; u1/s1), whatever the settings held.
     */
    protected HostExample host(Settings settings, String... answers) throws Exception {
        settings.mods = Collections.singletonList(NewFloatBallTiming.class.getName());
        settings.user = new Gson().fromJson("{\"uuId\":\"u1\",\"sessionId\":\"s1\"}", MetaUserInfo.class);
        settings.server = ServerFiles.folder(answers);
        host = new HostExample(settings);
        host.appCreate();
        host.launch();
        host.idle(500);
        return host;
    }
}
