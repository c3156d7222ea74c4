/*
 * Lifecycle callbacks that an owner forwards to a mod component.
 */
package com.meta.modt_expansion;

import android.app.Activity;
import android.app.Application;

public interface ModLifecycleObserver  {
    void onApplicationCreate(Application application);
    void onResume(Activity activity);
    void onPause(Activity activity);
}
