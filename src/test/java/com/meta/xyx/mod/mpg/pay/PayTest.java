package com.meta.xyx.mod.mpg.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvodor.CertificationUtils;
import com.calvodor.PayInterceptBean;
import com.google.gson.Gson;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.mod.mpg.pay.net.HttpApi;
import com.meta.xyx.pay.Wxpay;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String API = "apiserv/api/purchase/";
    /**
     * Adults (18 to 200) have no limits. Youths (0 to 17) may pay up to 50 at once, 100 a week and
     * 200 a month, in yuan.
     */
    private static final String RULES = "[{\"type\":\"USER_ADULT\",\"minAge\":18,\"maxAge\":200},"
            + "{\"type\":\"USER_YOUTH\",\"minAge\":0,\"maxAge\":17,\"onceLimit\":50,\"weeklyLimit\":100,\"monthlyLimit\":200}]";

    /**
     * This clears the static client so that each test builds it again against its own new answer
     * folder.
     */
    @Before
    public void newProcess() throws Exception {
        Field api = HttpApi.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    /**
     * This resets the pay answer, so the 0 that one test sets does not carry into the next test.
     */
    @After
    public void unpaid() {
        Wxpay.answerForTest(-2);
    }

    private HostExample host(String user, String paidList) throws Exception {
        Settings settings = new Settings();
        settings.mods = Arrays.asList(MpgDelegate.class.getName(), "com.meta.xyx.mod.intermodal.mpg.MpgInterModalDelegate");
        settings.gameinfo = false;
        settings.installed = Collections.singletonList("com.tencent.mm");
        // A null user means nobody is logged in.
        settings.user = user == null ? null : new Gson().fromJson(user, MetaUserInfo.class);
        Map<String, Object> store = new HashMap<>();
        store.put("user_certification_config", RULES);
        if (paidList != null) {
            store.put("user_paid_list_json", paidList);
        }
        // This is the certification store: it holds the age rules and, when given, the earlier
        // payments that count toward the limits.
        settings.prefs.put("mmkv_certification", store);
        // The amount "600" is in hundredths, so it is shown and recorded as 6元.
        settings.server = ServerFiles.folder(
                API + "getOrderParams", "{\"return_code\":200,\"data\":{\"pid\":\"P1\",\"amount\":\"600\",\"type\":\"0\"}}",
                API + "takeOrder", "{\"return_code\":200,\"data\":{\"orderId\":\"M4E47000001\",\"type\":\"0\",\"prepayid\":\"wx1\"}}",
                API + "queryOrder", "{\"return_code\":200,\"data\":1}");
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        return host;
    }

    /**
     * Any request under /purchase/ means an order was started; a blocked purchase must make none.
     */
    private static boolean ordered(HostExample host) {
        return host.server.requests.stream().anyMatch(r -> r.contains("/purchase/"));
    }

    @Test
    public void aLoggedInUsersLoginRequestGetsTheUsersIds() throws Exception {
        HostExample host = host("{\"uuId\":\"u1\",\"sessionId\":\"s1\",\"userName\":\"Ann\"}", null);
        host.broadcast("com.example.game_META_LOGIN_REQ");
        // Extras print in key order. The icon is empty because the user JSON has none.
        assertTrue(host.output.contains("[game] com.example.game_META_LOGIN_RESP "
                + "{extra_cpsid=s1, extra_cpuid=u1, extra_usericon=, extra_username=Ann}"));
    }

    @Test
    public void aGuestsPurchaseIsStoppedByTheGuestDialog() throws Exception {
        HostExample host = host("{\"uuId\":\"g1\",\"isGuest\":true}", null);
        host.step("purchase P1 600");
        host.click("payLayout");
        host.idle(3_000);
        assertTrue(host.texts().contains("根据国家有关部门规定, 您目前为游客模式登录, 若要进行充值操作, 需要登录账号"));
        assertFalse(ordered(host));
    }

    @Test
    public void aCertifiedAdultsWechatPayIsQueriedReportedAndRecorded() throws Exception {
        Wxpay.answerForTest(0);
        // Age 30 falls in USER_ADULT, so no limit applies.
        HostExample host = host("{\"uuId\":\"u1\",\"frontCardNo\":\"110101199001011234\",\"age\":30}", null);
        host.step("purchase P1 600");
        // The last text shown is the pay option, which converts 600 to 6元.
        assertEquals("微信支付6元", host.texts().get(host.texts().size() - 1));
        host.click("payLayout");
        host.idle(2_000);
        assertTrue(host.server.requests.contains("POST /" + API + "takeOrder {amount=600, pid=P1, type=0}"));
        assertTrue(host.server.requests.contains("GET /" + API + "queryOrder {orderId=M4E47000001}"));
        assertTrue(host.output.contains("[game] core.meta.metaapp.GAME_PAY {owner=com.example.game}"));
        // A pay return with status 0 for this order id is what adds it to the paid list.
        host.broadcast("com.meta.mpg.PAY_RETURN", "payStatus:int=0", "payOrderId=M4E47000001");
        List<PayInterceptBean> paid = CertificationUtils.INSTANCE.getPaidList();
        assertEquals(1, paid.size());
        assertEquals("M4E47000001", paid.get(0).getOrderId());
        // Cash is stored in yuan, the same unit as the "95" in the paid-list JSON.
        assertEquals("6", paid.get(0).getCash());
        assertTrue(paid.get(0).getLastTimestamp() > 0);
    }

    @Test
    public void aMinorPastTheWeeklyLimitIsBlocked() throws Exception {
        // Adding one millisecond to the start of the week keeps the old payment inside the current
        // week whenever the test runs.
        long thisWeek = CertificationUtils.INSTANCE.getStartOfWeek() + 1;
        // Age 15 is a youth. 95 + 6 = 101 is over the weekly 100, even though 6 is within the once
        // limit of 50 and 101 is within the monthly 200.
        HostExample host = host("{\"uuId\":\"u2\",\"frontCardNo\":\"110101201101011234\",\"age\":15}",
                "[{\"cash\":\"95\",\"pkg\":\"other.game\",\"lastTimestamp\":" + thisWeek + ",\"orderId\":\"old\"}]");
        host.step("purchase P1 600");
        host.click("payLayout");
        host.idle(3_000);
        assertTrue(host.texts().contains("根据国家有关部门规定, 您的累计充值金额已达到限额, 无法继续充值, 您还可以继续体验233小游戏的其他服务"));
        assertFalse(ordered(host));
    }
}
