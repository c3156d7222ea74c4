package com.meta.xyx.mod.intermodal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.mod.intermodal.mpg.MpgInterModalDelegate;
import com.meta.xyx.mod.mpg.pay.MpgDelegate;
import com.meta.xyx.mod.mpg.pay.net.HttpApi;
import com.meta.xyx.pay.Wxpay;

import host.HostExample;
import host.ServerFiles;
import host.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IntermodalPayTest {
    private static final String API = "apiserv/api/intermodal/";

    /**
     * HttpApi keeps a static api across tests in the same JVM. It is reset to null so each test
     * starts as a new process would.
     */
    @Before
    public void newProcess() throws Exception {
        Field api = HttpApi.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    private HostExample host() throws Exception {
        Settings settings = new Settings();
        settings.mods = Arrays.asList(MpgDelegate.class.getName(), MpgInterModalDelegate.class.getName());
        settings.gameinfo = false;
        // WeChat (com.tencent.mm) must count as installed for the WeChat pay path.
        settings.installed = Collections.singletonList("com.tencent.mm");
        // An age of 30 falls inside the USER_ADULT range of 18 to 200 set in the certification
        // prefs below.
        settings.user = new Gson().fromJson("{\"uuId\":\"u1\",\"sessionId\":\"s1\",\"frontCardNo\":\"110101199001011234\",\"age\":30}",
                MetaUserInfo.class);
        settings.prefs.put("mmkv_certification", Collections.singletonMap("user_certification_config",
                "[{\"type\":\"USER_ADULT\",\"minAge\":18,\"maxAge\":200}]"));
        // takeOrder serves the game's dialog, and takeOrderV2 serves the sheet. queryOrder answers
        // 1 to the paid-order check.
        settings.server = ServerFiles.folder(
                API + "takeOrder", "{\"return_code\":200,\"data\":{\"orderId\":\"M4C59000003\",\"prepayid\":\"wx3\",\"timestamp\":\"1\"}}",
                API + "queryOrder", "{\"return_code\":200,\"data\":1}",
                API + "takeOrderV2", "{\"return_code\":200,\"data\":{\"orderId\":\"M4C59000002\",\"type\":\"0\",\"prepayid\":\"wx2\"}}");
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        return host;
    }

    @Test
    public void theGamesWechatDialogTakesAnOrderAndReportsThePaidResult() throws Exception {
        HostExample host = host();
        host.broadcast("com.example.game.META_PAY", "extra_cpuid=u1", "extra_cpsid=s1", "extra_amount=990", "extra_type=0",
                "extra_pcode=G2", "extra_pname=Coins", "extra_pcount=1", "extra_a=a", "extra_o=o", "extra_t=t", "extra_s=s");
        // extra_amount is in hundredths: 990 is shown as 9.90.
        assertEquals("使用微信支付9.90元", ((TextView) host.find("tv_pay")).getText().toString());
        host.click("ll_pay");
        // The order carries the game's extras under their own keys (cpuid becomes cpUid, cpsid
        // becomes cpSid), plus the host's appId.
        assertTrue(host.server.requests.contains("POST /" + API + "takeOrder {a=a, amount=990, appId=wx00example00host, "
                + "cpSid=s1, cpUid=u1, o=o, pCode=G2, pCount=1, pName=Coins, s=s, t=t, type=0}"));

        // A PAY_RETURN with status 0 and the order id makes the mod query that order. Its answer
        // of 1 is reported back to the game as SUCCESS.
        host.broadcast("com.meta.mpg.PAY_RETURN", "payStatus:int=0", "payOrderId=M4C59000003");
        assertTrue(host.server.requests.contains("GET /" + API + "queryOrder {orderId=M4C59000003}"));
        assertTrue(host.output.contains("[game] com.example.game.META_PAY_BACK {extra_paymessage=pay success, extra_payresult=SUCCESS}"));
    }

    @Test
    public void theSheetsPayAsksTheGameForTheOrderAndReportsAnUnpaidWechatResult() throws Exception {
        // Sets the WeChat answer for the next payment to -2. The game gets success=false, with no
        // error.
        Wxpay.answerForTest(-2);
        HostExample host = host();
        // On the sheet path the init broadcast carries the product. Clicking payLayout notifies
        // the game and takes a takeOrderV2 order.
        host.broadcast("com.example.game_META_PAY_INIT", "extra_name=Gem", "extra_code=G1", "extra_count=1", "extra_price=600");
        host.click("payLayout");
        host.idle(500);
        assertTrue(host.output.contains("[game] com.example.game_META_PAY_NOTIFY "
                + "{extra_code=G1, extra_count=1, extra_name=Gem, extra_price=600, extra_type=0, extra_voucher=null}"));
        assertTrue(host.server.requests.contains("POST /" + API + "takeOrderV2 {amount=600, pCode=G1, pCount=1, pName=Gem, type=0}"));
        assertTrue(host.output.contains("[game] pay result success=false autoResolve=false error=null"));
    }
}
