package com.meta.xyx.mod.modt_zentour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ZenTourTest {
    /**
     * Requests are recorded as "POST /" + API + name, so the answer paths below and the request
     * assertions must both use this prefix.
     */
    private static final String API = "apiserv/Frontend/GameRedPack/V1/";

    /**
     * The todayCanAward flag goes straight into the CanAward answer, so a test decides whether the
     * reward popup may open.
     */
    private HostExample host(boolean todayCanAward) throws Exception {
        Settings settings = new Settings();
        settings.mods = Collections.singletonList(MpgZenTourDelegate.class.getName());
        settings.gameinfo = false;
        settings.toggles.put("control_zentour_redpacket", 1);
        // The gid 77 here is the gameId that the currency request must send.
        settings.server = ServerFiles.folder(
                "host/getMetaAppInfo", "{\"gid\":77,\"appName\":\"Example Game\"}",
                API + "GetUserGameCurrencyStatus", "{\"return_code\":200,\"data\":{\"currencyValue\":250,\"minWithdrawValue\":1000}}",
                API + "CanAward", "{\"return_code\":200,\"data\":{\"canAward\":true,\"todayCanAward\":" + todayCanAward + "}}",
                API + "AcquireAward", "{\"return_code\":200,\"data\":{\"award\":150}}");
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        return host;
    }

    private static String text(HostExample host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void theSmallPacketShowsTheServerBalance() throws Exception {
        HostExample host = host(true);
        // A ":int" suffix makes the extra an int, and the other extras are strings.
        host.message("action=hongbao_icon", "locationX:int=20", "locationY:int=300", "gameStatus=playing");
        // This gives the background request and its main-looper callback time to finish before the
        // views are read.
        host.idle(500);
        assertTrue(host.server.requests.contains("POST /" + API + "GetUserGameCurrencyStatus {gameId=77}"));
        // Server values are shown divided by 100: 250 becomes "2.5元".
        assertEquals("2.5元", text(host, "tv_money"));
    }

    @Test
    public void theRewardPopupStaysAwayWhenTheServerSaysNoRewardToday() throws Exception {
        HostExample host = host(false);
        host.message("action=hongbao_img");
        host.idle(500);
        // A null view means the popup was never inflated.
        assertNull(host.find("iv_open"));
    }

    @Test
    public void openingWatchesAVideoAndAWithdrawBelowTheMinimumShowsTheTips() throws Exception {
        HostExample host = host(true);
        host.message("action=hongbao_img");
        host.idle(500);
        host.click("iv_open");
        host.idle(500);
        // The award of 150 shows as 1.5元, and minWithdrawValue 1000 shows as the 10.0元 threshold.
        assertEquals("1.5元", text(host, "tv_money"));
        assertEquals("满10.0元才能提现", text(host, "tv_condition"));
        host.click("iv_withdraw_txt");
        host.idle(500);
        // Because 1.5 is below 10.0, withdrawing only shows the tip and starts no activity.
        assertTrue(host.texts().contains("红包金额达到10.0元方可提现"));
        assertTrue(host.started.isEmpty());
    }
}
