/*
 * Callback contract of four hooks; only onPositionChanged receives data, as margin layout params.
 */
package com.meta.floatingviewlib;

import android.view.ViewGroup;

public interface EventHandler {
    void onClick();

    void onPositionChanged(ViewGroup.MarginLayoutParams margin);

    void lightBallListener();

    void onGlobalClick();
}
