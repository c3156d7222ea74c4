package com.meta.xyx.floatball;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the host's score callback of the game battle SDK: the SDK reports the game's
 * lifecycle and its scores through it.
 */
public interface MpgCallback {
    void applicationOnCreate(Application application);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void sendRealTimeScore(Activity activity, long score, long start, long now);

    void sendGameOverScore(Activity activity, long score, long start, long now);
}
