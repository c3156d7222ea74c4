package com.meta.xyx.mod.welcomeanimatoringame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meta.xyx.data.SharedPrefUtil;

import host.HostExample;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WelcomeEnterGameTest {

    @Test
    public void theBannerSlidesDownFiveSecondsAfterResumeOncePerInstall() throws Exception {
        Settings settings = new Settings();
        settings.mods = Collections.singletonList(WelcomeEnterGameDelegate.class.getName());
        settings.gameinfo = false;
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        View banner = host.find("fl_bg");
        // At 4.9 s the banner has not moved. By 6.5 s it is sliding, and by 8.5 s it is removed.
        host.idle(4_900);
        assertEquals(0f, banner.getTranslationY(), 0f);
        host.idle(1_600);
        assertTrue(banner.getTranslationY() > 0);
        host.idle(2_000);
        assertNull(host.find("fl_bg"));
        // The saved flag is what keeps the banner from showing again after pause and resume.
        assertTrue(SharedPrefUtil.getBoolean(HostExample.app(), "is_show_welcome_when_enter_game", false));

        host.pause();
        host.resume();
        host.idle(9_000);
        assertNull(host.find("fl_bg"));
    }
}
