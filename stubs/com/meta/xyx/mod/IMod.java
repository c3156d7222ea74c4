package com.meta.xyx.mod;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

/**
 * Stand-in for the host's mod interface: the host calls each mod delegate on application and
 * activity events (see host.HostExample for the event numbers).
 */
public interface IMod {
    void onApplicationCreate(Application application, int event);

    void onActivity(Activity activity, int event);

    void onActivityBundle(Activity activity, int event, Bundle bundle);

    void onIntent(String state, ComponentName componentName, Bundle bundle);
}
