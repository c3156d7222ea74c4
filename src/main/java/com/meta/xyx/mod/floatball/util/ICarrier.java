/*
 * Callback contract receiving position and offset updates, a done signal, context, and task
 * posting.
 */
package com.meta.xyx.mod.floatball.util;

import android.content.Context;

public interface ICarrier {

    void onMove(int x, int y, int offsetX, int offsetY);

    void onDone();

    Context getContext();

    boolean removeCallbacks(Runnable task);

    boolean post(Runnable task);
}
