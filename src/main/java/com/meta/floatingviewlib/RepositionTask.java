/*
 * Runs on the Timer thread that activityResumed schedules and posts its work to the main thread.
 * There it keeps the current floating view as the last, topmost child of the captured parent,
 * moving it to the top right when it is not, or when its border layer has slid past the left edge.
 */
package com.meta.floatingviewlib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.TimerTask;

/**
 * Repositon the FloatingView if needed.
 *
 */
final class RepositionTask extends TimerTask {
    final ViewGroup group;
    final Activity activity;
    RepositionTask(ViewGroup group, Activity activity) {
        this.group = group;
        this.activity = activity;
    }

    public final void run() {
        FloatingView.mainHandler.post(new Runnable() {
            @SuppressWarnings("deprecation") public final void run() {
                // The last child draws on top.
                View v = group.getChildAt(group.getChildCount() - 1);
                if (FloatingView.currentView != v) {
                    // Move the floating view back on top of the content
                    try {
                        group.removeView(FloatingView.currentView);
                        // addContentView appends, so the view becomes the last child again.
                        activity.addContentView(FloatingView.currentView, new ViewGroup.LayoutParams(-1, -1));
                        FloatingView.setRightLocation(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Bring the view back if it has been moved off the left edge
                    try {
                        FrameLayout f = (FrameLayout) v;
                        int childNums = f.getChildCount();
                        if (childNums != 0) {
                            // Child 0 is the border image layer, whose x follows the drag margin.
                            ImageView i = (ImageView) f.getChildAt(0);
                            float x = i.getX();
                            if (x < 0) {
                                FloatingView.setRightLocation(activity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
