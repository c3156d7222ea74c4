package com.meta.modt_shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutManager;
import android.widget.TextView;

import com.meta.xyx.data.SharedPrefUtil;

import host.HostExample;
import host.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GameShortCutTest {

    private HostExample host(int triggerType, int openCount, long apkSize) throws Exception {
        Settings settings = new Settings();
        settings.mods = Collections.singletonList(GameShortCutDelegate.class.getName());
        settings.apkSize = apkSize;
        // Trigger type 1 turns the offer on and 0 turns it off. It shows at 3 opens or when the
        // apk is over 100 MB.
        settings.toggles.put("control_game_shortcut_trigger_type", triggerType);
        settings.toggles.put("control_in_game_short_trigger_count", 3);
        settings.toggles.put("control_game_shortcut_trigger_file_size", 100);
        // The open count is stored per package under package + "_open_count".
        settings.prefs.put(settings.packageName + "_open_count", openCount);
        HostExample host = new HostExample(settings);
        host.appCreate();
        host.launch();
        return host;
    }

    @Test
    public void addAfterTheOpenCountPinsTheShortcutAndReturningShowsTheToast() throws Exception {
        HostExample host = host(1, 3, 0);
        // The offer appears between 4 s and 5 s.
        host.idle(4_000);
        assertNull(host.find("tv_short_cut_done"));
        host.idle(1_000);
        assertEquals("Example Game", ((TextView) host.find("tv_short_cut_game_name")).getText().toString());

        host.click("tv_short_cut_done");
        // The shortcut label is the game name prefixed with "233".
        assertTrue(host.output.contains("[MetaCore] createShortcut com.example.game \"233Example Game\""));
        // A hint stays up until the game comes back to the front.
        assertNotNull(host.find("tv_short_cut_hint_ignore_remind"));

        host.pause();
        host.resume();
        // On return the pinned shortcut is found, the toast confirms it and the hint is gone.
        assertEquals("233Example Game", HostExample.app().getSystemService(ShortcutManager.class)
                .getPinnedShortcuts().get(0).getShortLabel().toString());
        assertEquals("已添加到桌面", ShadowToast.getTextOfLatestToast());
        assertNull(host.find("tv_short_cut_hint_ignore_remind"));
    }

    @Test
    public void aLargeApkTriggersTheOfferBelowTheOpenCount() throws Exception {
        // 0 opens, but 150 MB is over the 100 MB limit.
        HostExample host = host(1, 0, 150L * 1024 * 1024);
        host.idle(5_000);
        assertNotNull(host.find("tv_short_cut_done"));
    }

    @Test
    public void theToggleOffOrTooFewOpensShowNothing() throws Exception {
        // Type 0 shows nothing even at 3 opens.
        HostExample off = host(0, 3, 0);
        off.idle(6_000);
        assertNull(off.find("tv_short_cut_done"));
        off.destroy();

        // 2 opens is below 3 and 99 MB is below 100, so neither trigger fires.
        HostExample few = host(1, 2, 99L * 1024 * 1024);
        few.idle(6_000);
        assertNull(few.find("tv_short_cut_done"));
    }

    @Test
    public void cancelMeansNeverAgainForThatGame() throws Exception {
        HostExample host = host(1, 3, 0);
        host.idle(5_000);
        host.click("tv_short_cut_cancel");
        assertNull(host.find("tv_short_cut_done"));
        // The not-remind flag is stored per package and outlives the host, so a new launch of the
        // game below shows nothing.
        assertTrue(SharedPrefUtil.getBoolean(HostExample.app(), "short_cut_dialog_not_remind" + host.settings.packageName, false));
        host.pause();
        host.resume();
        host.idle(6_000);
        host.destroy();

        HostExample again = host(1, 3, 0);
        again.idle(6_000);
        assertNull(again.find("tv_short_cut_done"));
    }
}
