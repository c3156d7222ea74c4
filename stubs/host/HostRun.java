package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One host example run under Robolectric, with the settings file named by the system property
 * "host.settings".
 */
@RunWith(RobolectricTestRunner.class)
public class HostRun {
    @Test
    public void run() throws Exception {
        new HostExample(Settings.load(System.getProperty("host.settings", "example/settings.json"))).run();
    }
}
