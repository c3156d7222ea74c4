package com.calvodor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.meta.xyx.bean.model.MetaUserInfo;

import host.HostExample;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CertificationTimeTest {
    private static final String DAILY_LIMIT = "根据国家有关部门规定, 您今日游戏时长已经达到上限, 您还可以继续体验233小游戏的其他服务";

    /** A certified 15-year-old; minors may play from amTime to pmTime, one minute a school day. */
    private HostExample host(int amTime, int pmTime) throws Exception {
        Settings settings = new Settings();
        settings.mods = Collections.emptyList();
        settings.gameinfo = false;
        // Age 15 falls in the USER_YOUTH range 0 to 17, so the user is treated as a minor.
        settings.user = new Gson().fromJson("{\"uuId\":\"u2\",\"frontCardNo\":\"110101201101011234\",\"age\":15}", MetaUserInfo.class);
        Map<String, Object> store = new HashMap<>();
        store.put("user_certification_config", "[{\"type\":\"USER_ADULT\",\"minAge\":18,\"maxAge\":200},"
                + "{\"type\":\"USER_YOUTH\",\"minAge\":0,\"maxAge\":17,\"prohibitedTimeEntity\":{\"amTime\":" + amTime
                + ",\"pmTime\":" + pmTime + "},\"maxUsageTimeEntity\":{\"youthUsageTimeOnFestival\":3,\"youthUsageTimeOnDaily\":1}}]");
        // Today's entry is marked as no holiday, so the school-day limit of 1 minute applies
        // instead of the festival's 3.
        store.put("user_certification_holiday_json", "[{\"day\":" + System.currentTimeMillis() + ",\"isHoliday\":false}]");
        settings.prefs.put("mmkv_certification", store);
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        return host;
    }

    @Test
    public void aMinorInForbiddenHoursIsBlockedAtOnceAndTheGameCloses() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Forbidden from this very hour on: before hour + 1 in the morning, from hour at night.
        HostExample host = hour < 12 ? host(hour + 1, 24) : host(0, hour);
        // The notice names 22:00~08:00 whatever hours are configured.
        assertTrue(host.texts().contains("根据国家有关部门规定, 您无法在22:00~08:00体验游戏,您还可以继续体验233小游戏的其他服务"));
        host.click("text_identify_confirm");
        assertTrue(host.activity().isFinishing());
    }

    @Test
    public void aMinorsSchoolDayEndsAfterItsMinutesAndTheTimeIsKept() throws Exception {
        // amTime 0 bans no morning hour and pmTime 24 bans no night hour, so only the daily limit
        // can block.
        HostExample host = host(0, 24);
        // A minute is 60 000 ms: there is no notice at 59 s, and by 60.5 s it shows.
        host.idle(59_000);
        assertFalse(host.texts().contains(DAILY_LIMIT));
        host.idle(1_500);
        assertTrue(host.texts().contains(DAILY_LIMIT));

        host.click("text_identify_cancel");
        host.finish();
        // The notice shows again at once on relaunch, which proves the used minute was stored.
        host.launch();
        assertTrue(host.texts().contains(DAILY_LIMIT));
    }
}
