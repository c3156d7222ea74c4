package com.meta.xyx.mod.modt_playtime;

import static org.junit.Assert.assertEquals;

import com.meta.xyx.data.SharedPrefUtil;

import host.HostExample;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GamePlayTimeTest {
    /** The host lets a frame or two pass around each event. */
    private static final double FRAMES = 50;

    /**
     * The host is not started here, so each test controls the appCreate and launch calls.
     */
    private HostExample host(boolean loginNextView) throws Exception {
        Settings settings = new Settings();
        settings.mods = Collections.singletonList(GamePlayTimeDelegate.class.getName());
        settings.toggles.put("control_login_next_view", loginNextView);
        return new HostExample(settings);
    }

    /**
     * The key is the prefix joined directly to the package name, with no separator.
     */
    private long playTime(HostExample host) {
        return SharedPrefUtil.getLong(HostExample.app(), "mod_current_playgame_time" + host.settings.packageName, 0);
    }

    @Test
    public void eachResumePauseSpanIsAddedToTheGamesPlayTime() throws Exception {
        HostExample host = host(false);
        host.appCreate();
        host.launch();
        host.idle(60_000);
        host.pause();
        host.idle(30_000);
        host.resume();
        host.idle(15_000);
        host.pause();
        // 60 s plus 15 s of resumed play make 75,000 ms; the 30 s while paused does not count.
        assertEquals(75_000, playTime(host), FRAMES);
    }

    @Test
    public void theNextDayEntryIsRecordedOnceAndItsMarkerCountsAsNoTime() throws Exception {
        HostExample host = host(true);
        host.appCreate();
        // A second appCreate must not record the next-day entry again.
        host.appCreate();
        assertEquals(1, host.output.stream().filter(l -> l.contains("event_login_next_day_enter_in_game_success")).count());
        // Before launch the stored time is the -1 marker.
        assertEquals(-1, playTime(host));
        host.launch();
        host.idle(10_000);
        host.pause();
        // After 10 s of play it reads 10,000, so the -1 marker is not added to the span.
        assertEquals(10_000, playTime(host), FRAMES);
    }
}
