package com.meta.xyx.mod.gameinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.meta.xyx.data.SharedPrefUtil;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameInfoTest {

    /**
     * No mods are loaded. A null server means no answers at all, which the failure test relies on.
     */
    private HostExample host(String packageName, String server) throws Exception {
        Settings settings = new Settings();
        settings.packageName = packageName;
        settings.mods = Collections.emptyList();
        settings.server = server;
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        return host;
    }

    /**
     * Joins the record value of every cps/record POST in order, for example "49,79".
     */
    private static String levels(HostExample host) {
        return host.server.requests.stream().filter(r -> r.startsWith("POST /cps/record"))
                .map(r -> r.replaceAll(".*record=(\\w+).*", "$1")).collect(Collectors.joining(","));
    }

    @Test
    public void aReportedLevelIsPostedAndKeptOnceTheServerTakesIt() throws Exception {
        HostExample host = host("com.example.game", ServerFiles.folder("cps/record", "{\"return_code\":200}"));
        host.step("level 12");
        // Two earlier requests come first, so the record POST is at index 2.
        assertEquals("POST /cps/record {packageName=com.example.game, record=12, type=stage}", host.server.requests.get(2));
        // The level is stored under "cpl_level_" plus the package only after the server answers
        // return_code 200.
        assertEquals(12, SharedPrefUtil.getLong(HostExample.app(), "cpl_level_com.example.game", 0));
    }

    @Test
    public void theServersLimitsHoldBackHighLevelsOfTheWatchedGames() throws Exception {
        // For GAME_MHHY the server sets a limit of 50 and a max of 80. At the starting play count
        // only 49 is posted; 50 and 79 are held back.
        HostExample host = host(GameInfoManager.GAME_MHHY, ServerFiles.folder(
                "cps/record", "{\"return_code\":200}",
                "setting/limiteLevel", "{\"return_code\":200,\"data\":{\"v\":\"50\"}}",
                "setting/maxLevel", "{\"return_code\":200,\"data\":{\"v\":\"80\"}}"));
        host.step("level 49");
        host.step("level 50");
        host.step("level 79");
        assertEquals("49", levels(host));
        // With the play count at 11 the max of 80 applies instead: 79 is posted, and 80 is held
        // back.
        SharedPrefUtil.saveInt(HostExample.app(), GameInfoManager.PLAY_COUNT, 11);
        host.step("level 79");
        host.step("level 80");
        assertEquals("49,79", levels(host));
    }

    @Test
    public void aMissingAnswerIsAFailureThatKeepsNothing() throws Exception {
        // Without an answer the report fails, and the stored level stays at its default of 0.
        HostExample host = host("com.example.game", null);
        host.step("level 12");
        assertEquals(0, SharedPrefUtil.getLong(HostExample.app(), "cpl_level_com.example.game", 0));
    }

    @Test
    public void theWithdrawPageOpensOnlyForACurrencyTheServerLists() throws Exception {
        HostExample host = host("com.example.game", ServerFiles.folder(
                "cp/currencyType", "{\"return_code\":200,\"data\":[\" gold \",\"cash\"]}"));
        String withdraw = "233_platform_partner_filter_withdraw_page";
        host.broadcast(withdraw, "packageName=com.example.game", "cash_type=diamond");
        // diamond is not listed, so no page is started.
        assertEquals(0, host.started.size());
        host.broadcast(withdraw, "packageName=com.example.game", "cash_type=GOLD");
        Intent page = host.started.get(0);
        assertEquals("withdraw", page.getStringExtra("page"));
        assertEquals("GOLD", page.getStringExtra("cash_type"));
        // The currency lookup is the fourth recorded request.
        assertEquals("GET /cp/currencyType {packageName=com.example.game}", host.server.requests.get(3));

        // The prop page opens even with an empty cash_type.
        host.broadcast("233_platform_partner_filter_prop_page", "packageName=com.example.game", "cash_type=");
        assertEquals("prop", host.started.get(1).getStringExtra("page"));
    }

    @Test
    public void aPropPageWithoutACurrencyOpensLikeAnEmptyOne() throws Exception {
        HostExample host = host("com.example.game", ServerFiles.folder(
                "cp/currencyType", "{\"return_code\":200,\"data\":[\"gold\"]}"));
        // When cash_type is absent, the prop page opens just as it does for an empty one.
        host.broadcast("233_platform_partner_filter_prop_page", "packageName=com.example.game");
        assertEquals("prop", host.started.get(0).getStringExtra("page"));
    }
}
