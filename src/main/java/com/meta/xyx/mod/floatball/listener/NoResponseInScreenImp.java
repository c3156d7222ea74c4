/*
 * Callback contract with a click action and a pause notification.
 */
package com.meta.xyx.mod.floatball.listener;

public interface NoResponseInScreenImp {
    void click();

    void onPause();
}
