package host;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * The example game's application; it reports the package name of the run's settings.
 */
public class GameApplication extends Application {
    /** The receivers registered on the application, with what delivers to them. */
    private final Map<BroadcastReceiver, BroadcastReceiver> receivers = new HashMap<>();

    /**
     * The settings' package, where Application reports the one it was installed as.
     */
    @Override
    public String getPackageName() {
        return HostExample.settings().packageName;
    }

    /** As on a device, a receiver registered on the application gets the application as its context. */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return super.registerReceiver(receiver == null ? null : receivers.computeIfAbsent(receiver, registered -> new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                registered.onReceive(GameApplication.this, intent);
            }
        }), filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        BroadcastReceiver delivering = receivers.remove(receiver);
        super.unregisterReceiver(delivering != null ? delivering : receiver);
    }
}
