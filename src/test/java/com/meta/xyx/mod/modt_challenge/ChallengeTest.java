/*
 * These Robolectric tests run the challenge mod inside a simulated host with canned server
 * replies, then check what the game's overlay shows. Before each test, the mod's singletons are
 * replaced with fresh instances. Each test builds a host, launches the game and waits 12 s. It
 * then feeds score or gameover steps and checks views, recorded server requests, toasts and
 * started intents. Some tests rewrite or delete a served reply file after launch to change how the
 * settlement call answers.
 */
package com.meta.xyx.mod.modt_challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.mod.modt_challenge.mpg.ChallengeComponentDelegate;
import com.meta.xyx.mod.modt_challenge.newchallenge.ChallengeManager;
import com.meta.xyx.mod.modt_challenge.newchallenge.NetStatus;
import com.meta.xyx.mod.modt_challenge.newchallenge.OpponentDataPool;
import com.meta.xyx.mod.modt_challenge.newchallenge.ScoreManager;
import com.meta.xyx.mod.modt_challenge.view.SharedParameter;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    /**
     * Three opponents at 100, 300 and 600 points, served by both player-list paths; a score of 150
     * beats the first and makes 300 the next target.
     */
    private static final String PLAYERS = "{\"battlePlayerList\":[{\"nickName\":\"Bo\",\"points\":100},"
            + "{\"nickName\":\"Cy\",\"points\":300},{\"nickName\":\"Di\",\"points\":600}]}";

    /** The challenge's singletons belong to the game's process: each test starts a new one. */
    @Before
    public void newProcess() throws Exception {
        // Only a field whose declared type is exactly the class counts as its instance holder, so
        // a field typed as a subtype or interface is left alone. The null receiver passed to set
        // means that field must be static.
        for (Class<?> singleton : new Class<?>[]{OpponentDataPool.class, SharedParameter.class, NetStatus.class,
                ChallengeManager.class, ScoreManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    // getDeclaredConstructor with no arguments requires each listed class to
                    // declare a no-arg constructor; setAccessible lets a private one be used.
                    Constructor<?> constructor = singleton.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    field.setAccessible(true);
                    field.set(null, constructor.newInstance());
                }
            }
        }
    }

    /** The game's whole board (weeklyRankInfo): Eve 90 and Gus 50 points. */
    private static final String BOARD = "{\"allRank\":[{\"nickName\":\"Eve\",\"points\":90,\"rank\":1},"
            + "{\"nickName\":\"Gus\",\"points\":50,\"rank\":2}],\"weekIndex\":7,\"timestamp\":1}";

    private HostExample host() throws Exception {
        return host(BOARD);
    }

    /** The host starts the game with the match overlay; 12 s on, the first opponent's banner is up. */
    private HostExample host(String board) throws Exception {
        // Settings loads only the challenge delegate as a mod, and signs the host in as Ann with
        // uuId u1 and sessionId s1, values that reappear in the settlement request.
        Settings settings = new Settings();
        settings.mods = Collections.singletonList(ChallengeComponentDelegate.class.getName());
        settings.gameinfo = false;
        settings.floatStatus = 226;
        settings.youjiGames = Collections.singletonList("com.example.game");
        settings.user = new Gson().fromJson("{\"uuId\":\"u1\",\"sessionId\":\"s1\",\"userName\":\"Ann\"}", MetaUserInfo.class);
        // ServerFiles.folder takes alternating path and body pairs; later tests reach the
        // settlement reply as that path plus ".json" under settings.server. In the settlement
        // body, daypointInfo's third entry, 8, is the tile tiles(host).get(2) reads, and
        // myRankingInfo puts Ann at 30 points.
        settings.server = ServerFiles.folder(
                "host/getGameMatchPlayerList", PLAYERS,
                "rankservice/v2/points/getBattlePlayer", PLAYERS,
                "achievement/login/u/settlementHonorPoint", "{\"return_code\":200,\"data\":{\"honor\":{\"replace\":2,"
                        + "\"daypointInfo\":[3,0,8,0,0]},\"rank\":{\"rankingTitle\":\"总榜\",\"rankingList\":[],"
                        + "\"myRankingInfo\":{\"nickName\":\"Ann\",\"points\":30}},\"lottery\":0.5}}",
                "host/honorAdditionShow", "{\"data\":{\"v\":\"1\"}}",
                "host/honorAddition", "{\"data\":12}",
                "rankservice/v2/points/weeklyRankInfo", board);
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        // Twelve seconds of idling is what the tests need before the first opponent's banner
        // shows.
        host.idle(12_000);
        return host;
    }

    /**
     * find returns null once a view is gone, as the assertNull checks show, so text must only be
     * called on views still shown.
     */
    private static String text(HostExample host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * The honor tiles are the list held by the adapter of the xv_honor RecyclerView; index 2 is
     * the one the video bonus changes.
     */
    private static List<Integer> tiles(HostExample host) {
        return ((com.meta.xyx.mod.modt_challenge.adapter.HonorAdapter)
                ((android.support.v7.widget.RecyclerView) host.find("xv_honor")).getAdapter()).getList();
    }

    @Test
    public void beatingTheFirstOpponentShowsItAndThenTheNextOne() throws Exception {
        HostExample host = host();
        host.step("score 0");
        assertEquals("目标分数:100", text(host, "tv_battle_score"));
        // Scoring 150 passes the 100 target. The defeat notice appears by 1.5 s and is gone 2 s
        // later, when the second opponent's 300 target shows.
        host.step("score 150");
        host.idle(1_500);
        assertEquals("已击败对手", text(host, "tv_defeat_content"));
        host.idle(2_000);
        assertNull(host.find("tv_defeat_content"));
        assertEquals("第2位对手", text(host, "tv_battle_name"));
        assertEquals("目标分数:300", text(host, "tv_battle_score"));
    }

    @Test
    public void gameOverShowsTheSettlementAndTheVideoBonusReplacesItsTile() throws Exception {
        HostExample host = host();
        host.step("score 0");
        host.step("score 150");
        host.idle(4_000);
        // One opponent beaten gives points=1 in the settlement request and score=700. In the
        // ranking rows, Ann follows the board's last row, Gus at rank 2, as rank 3.
        host.step("gameover 700");
        host.idle(500);
        assertEquals("击败1位对手，奖券+1", text(host, "tv_share_defeat"));
        host.idle(500);
        assertEquals("击败1位对手，奖券+1", text(host, "tv_defeat"));
        assertTrue(Collections.indexOfSubList(host.texts(), Arrays.asList("2", "Gus", "50分", "3", "Ann", "30分")) >= 0);
        assertEquals("700分", text(host, "tv_result_score"));
        assertTrue(host.server.requests.contains("GET /achievement/login/u/settlementHonorPoint "
                + "{packName=com.example.game, points=1, score=700, sessionId=s1, uuid=u1}"));
        assertEquals(Integer.valueOf(8), tiles(host).get(2));
        assertEquals("看视频+50%", text(host, "tv_addition_text"));

        // Clicking the bonus asks host/honorAddition, whose data of 12 replaces tile 2's earlier
        // 8.
        host.click("challenge_addition_view");
        host.idle(1_500);
        assertTrue(host.server.requests.contains("GET /host/honorAddition {packageName=com.example.game}"));
        assertTrue(host.output.contains("[toast] 奖券加成成功"));
        assertEquals(Integer.valueOf(12), tiles(host).get(2));

        host.click("ll_rule");
        // The rule page is the last intent started, so this must run right after the click.
        Intent rule = host.started.get(host.started.size() - 1);
        assertEquals("活动规则", rule.getStringExtra("title"));
        assertTrue(rule.getStringExtra("url").endsWith("main/#/activityrules"));
    }

    @Test
    public void aPlayerBelowAFullBoardReadsOffTheBoard() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Fifty rows P1 to P50, each worth 1000 minus its rank, so P50 has 950. With the board
        // full, Ann gets the off-board label instead of a rank.
        for (int rank = 1; rank <= 50; rank++) {
            rows.append(rank > 1 ? "," : "").append("{\"nickName\":\"P").append(rank)
                    .append("\",\"points\":").append(1000 - rank).append(",\"rank\":").append(rank).append('}');
        }
        HostExample host = host("{\"allRank\":[" + rows + "],\"weekIndex\":7,\"timestamp\":1}");
        host.step("gameover 700");
        host.idle(1_000);
        assertTrue(Collections.indexOfSubList(host.texts(), Arrays.asList("50", "P50", "950分", "未上榜", "Ann", "30分")) >= 0);
    }

    @Test
    public void aSettlementWithoutARankingStillShowsTheResult() throws Exception {
        HostExample host = host();
        // The settlement reply is rewritten without a rank part after launch but before gameover,
        // so the result score and tiles must still come from it.
        Files.writeString(Paths.get(host.settings.server, "achievement/login/u/settlementHonorPoint.json"),
                "{\"return_code\":200,\"data\":{\"honor\":{\"replace\":2,\"daypointInfo\":[3,0,8,0,0]},\"lottery\":0.5}}");
        host.step("gameover 700");
        host.idle(1_000);
        assertEquals("700分", text(host, "tv_result_score"));
        assertEquals(Integer.valueOf(8), tiles(host).get(2));
    }

    @Test
    public void aFailedSettlementKeepsTheResultAndShowsTheErrorToast() throws Exception {
        HostExample host = host();
        // With the reply file gone the settlement call fails, yet the result score stays and the
        // error toast appears.
        Files.delete(Paths.get(host.settings.server, "achievement/login/u/settlementHonorPoint.json"));
        host.step("gameover 700");
        host.idle(1_000);
        assertEquals("700分", text(host, "tv_result_score"));
        assertTrue(host.output.contains("[toast] 网络异常，请检查网络后重试"));
    }

    @Test
    public void withoutNetworkGameOverShowsTheErrorToastInsteadOfTheResult() throws Exception {
        HostExample host = host();
        // Clearing the active network makes gameover show only the toast; no result view is built
        // and no settlement request is sent.
        shadowOf(HostExample.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        host.step("gameover 700");
        host.idle(1_000);
        assertTrue(host.output.contains("[toast] 网络异常，请检查网络后重试"));
        assertNull(host.find("tv_result_score"));
        assertFalse(host.server.requests.stream().anyMatch(r -> r.contains("settlementHonorPoint")));
    }
}
