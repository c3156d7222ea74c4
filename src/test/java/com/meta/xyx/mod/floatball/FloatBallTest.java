package com.meta.xyx.mod.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.data.SharedPrefUtil;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/** The red-packet float ball of FloatingBallTiming. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    private static final String NEXT = "event/V2/login/requestRedPackTimeInfo";
    private static final String CLAIM = "event/V2/requestRedPack";

    private HostExample host(String claimAnswer, boolean guideShown) throws Exception {
        return host(new Settings(), claimAnswer, guideShown);
    }

    private HostExample host(Settings settings, String claimAnswer, boolean guideShown) throws Exception {
        settings.mods = Collections.singletonList(FloatingBallTiming.class.getName());
        settings.gameinfo = false;
        settings.user = new Gson().fromJson("{\"uuId\":\"u1\",\"sessionId\":\"s1\"}", MetaUserInfo.class);
        // The first countdown is 60 s.
        settings.server = ServerFiles.folder(NEXT, "{\"data\":{\"next_redpack_time\":60}}", CLAIM, claimAnswer);
        HostExample host = new HostExample(settings);
        // Created before appCreate, so the first-run guide counts as already shown.
        if (guideShown) {
            assertTrue(new File(VEnvironment.getDataDirectory(), "did_show_float_guide").createNewFile());
        }
        host.appCreate();
        host.launch();
        // Gives the ball time to appear.
        host.idle(500);
        return host;
    }

    @Test
    public void theBallClaimsTheRedPacketWhenTheCountdownEnds() throws Exception {
        HostExample host = host("{\"returnType\":\"SUCCESS\",\"type\":\"CASH\",\"amount\":150,\"next_redpack_time\":120}", true);
        assertNotNull(host.find("FloatBall"));
        // No claim is sent before the 60 s countdown ends, and by 61 s it has been sent.
        host.play(58_000);
        assertFalse(host.server.requests.stream().anyMatch(r -> r.contains(CLAIM)));
        host.play(3_000);
        // An amount of 150 cents shows as +1.50.
        assertTrue(host.texts().contains("+1.50"));
        assertEquals(150, SharedPrefUtil.getInt(HostExample.app(), "need_reveive_cash", 0));
        // The claim's next_redpack_time of 120 is written as the next wait.
        assertEquals("120", FileUtil.readTimeFromFile(Constants.TOTAL_TIME));
    }

    @Test
    public void aClaimTooEarlyFallsBackToASixtySecondWait() throws Exception {
        // Claiming too early shows no red packet and resets the wait to 60.
        HostExample host = host("{\"returnType\":\"FAIL\",\"returnMsg\":\"Error_StillInCD\"}", true);
        host.play(61_000);
        assertTrue(host.server.requests.stream().anyMatch(r -> r.contains(CLAIM)));
        assertNull(host.find("GameRedPacketView"));
        assertEquals("60", FileUtil.readTimeFromFile(Constants.TOTAL_TIME));
    }

    @Test
    public void theCountdownPausesAfterTenSecondsWithoutTouchesAndShowsTheHint() throws Exception {
        HostExample host = host("{}", true);
        // Without touches the hint shows between 9 s and 12 s. After that the countdown stays
        // paused, so no claim follows even 72 s in.
        host.idle(9_000);
        assertNull(host.find("FloatHintView"));
        host.idle(3_000);
        assertNotNull(host.find("FloatHintView"));
        host.idle(60_000);
        assertFalse(host.server.requests.stream().anyMatch(r -> r.contains(CLAIM)));
    }

    @Test
    public void continuingWithNoStoredTimeAsksTheServerAgain() throws Exception {
        HostExample host = host("{}", true);
        host.click("FloatBall");
        // An empty stored time makes continuing ask the server again, which writes its 60.
        FileUtil.writeText("", new File(Constants.TOTAL_TIME), false);
        long asked = host.server.requests.stream().filter(r -> r.contains(NEXT)).count();
        host.click("continueIv");
        host.idle(500);
        assertEquals(asked + 1, host.server.requests.stream().filter(r -> r.contains(NEXT)).count());
        assertEquals("60", FileUtil.readTimeFromFile(Constants.TOTAL_TIME));
    }

    @Test
    public void theFirstRunShowsTheGuideInsteadOfTheBallOnceTillItIsTapped() throws Exception {
        // On the first run the guide replaces the ball. Tapping it shows the ball, and the guide
        // does not return after a resume.
        HostExample host = host("{}", false);
        assertNotNull(host.find("rl_redpacketview_parent"));
        assertNull(host.find("FloatBall"));
        host.click("rl_redpacketview_parent");
        assertNull(host.find("rl_redpacketview_parent"));
        assertNotNull(host.find("FloatBall"));
        host.pause();
        host.resume();
        host.idle(500);
        assertNull(host.find("rl_redpacketview_parent"));
        assertNotNull(host.find("FloatBall"));
    }

    /** Opens the menu's invite banner: its QR codes are made with the game's icon (from its URL, else the app's own). */
    private static void inviteShowsTheQrCodeWithTheGamesIcon(HostExample host) throws Exception {
        // Serves the icon from the server folder at img/icon.png.
        Files.copy(Paths.get("src/main/res/mipmap/ic_launcher.png"),
                Files.createDirectories(Paths.get(host.settings.server, "img")).resolve("icon.png"));
        host.click("FloatBall");
        host.click("bannerLayout");
        assertTrue(((ImageView) host.find("qrCodeIv")).getDrawable() instanceof BitmapDrawable);
        // The server is asked only when iconUrl is set; otherwise the app's own icon is used
        // without a request.
        assertEquals(host.settings.iconUrl != null, host.server.requests.contains("GET /img/icon.png"));
    }

    @Test
    public void theMenusInviteUsesTheIconUrl() throws Exception {
        Settings settings = new Settings();
        settings.iconUrl = "img/icon.png";
        inviteShowsTheQrCodeWithTheGamesIcon(host(settings, "{}", true));
    }

    @Test
    public void theMenusInviteUsesTheAppsIconWithoutAnIconUrl() throws Exception {
        inviteShowsTheQrCodeWithTheGamesIcon(host("{}", true));
    }
}
