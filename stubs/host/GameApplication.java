package host;

import android.app.Application;

/**
 * The example game's application; it reports the package name of the run's settings.
 */
public class GameApplication extends Application {
    @Override
    public String getPackageName() {
        return HostExample.settings().packageName;
    }
}
