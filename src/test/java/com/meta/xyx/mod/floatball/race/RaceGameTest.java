package com.meta.xyx.mod.floatball.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.mod.floatball.mpg.MpgComponentDelegate;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The race ranking strip and the game-over panel (MpgComponentDelegate over the battle SDK). */
@RunWith(RobolectricTestRunner.class)
public class RaceGameTest {
    /**
     * One path serves both as the answer file and as the text to match in the recorded requests.
     */
    private static final String UPLOAD = "achievement/updateAchievementAllAndHasCompleted";

    /**
     * When loggedIn is false, settings.user stays unset, which is the guest case.
     */
    private HostExample host(boolean loggedIn) throws Exception {
        Settings settings = new Settings();
        settings.mods = Collections.singletonList(MpgComponentDelegate.class.getName());
        settings.gameinfo = false;
        if (loggedIn) {
            settings.user = new Gson().fromJson("{\"uuId\":\"u1\",\"sessionId\":\"s1\",\"userGender\":\"true\"}", MetaUserInfo.class);
        }
        // The ranking has one 900-point entry. The upload answer gives a history of 650, a
        // completed target of 600, and a next target of 1000 worth 30.
        settings.server = ServerFiles.folder(
                "achievement/getRankingHundred", "{\"rankings\":[{\"score\":900,\"sex\":1,\"number\":1}],\"percent\":[]}",
                UPLOAD, "{\"historyScore\":650,\"nextScoreValue\":{\"nextGameScore\":{\"game_score\":1000,\"value\":30,\"level\":2}},"
                        + "\"completedGameScores\":[{\"gameScore\":600,\"value\":20,\"level\":1}],\"completedGameAchievements\":[]}");
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        host.idle(500);
        return host;
    }

    @Test
    public void theGameOverScoreIsUploadedAndThePanelShowsTheServersTargets() throws Exception {
        HostExample host = host(true);
        host.step("score 600");
        host.idle(500);
        // The 900 from the ranking is on the strip after the first score.
        assertTrue(host.texts().contains("900"));
        host.step("gameover 650");
        assertTrue(host.server.requests.contains("GET /" + UPLOAD + " {gamePack=com.example.game, score=650, sessionId=s1, uuid=u1}"));
        // The panel first shows the score against the completed target of 600. After 5 s it shows
        // the score against the next target of 1000, with its value of 30.
        assertTrue(host.texts().contains("650/600"));
        host.idle(5_000);
        assertTrue(host.texts().contains("650/1000"));
        assertTrue(host.texts().contains("30"));
    }

    @Test
    public void aGuestsScoreIsNotUploaded() throws Exception {
        HostExample host = host(false);
        host.step("score 600");
        host.step("gameover 650");
        // A guest sends no upload at all and gets the not-logged-in toast instead.
        assertFalse(host.server.requests.stream().anyMatch(r -> r.contains(UPLOAD)));
        assertEquals("用户未登录，分数上传失败", ShadowToast.getTextOfLatestToast());
    }
}
