package com.meta.xyx.provider.util;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import bridge.call.MetaCore;

/**
 * Stand-in for the host's touch helper: a touch that went down and up without moving past the
 * touch slop is a click.
 */
public class TouchClickHelper {
    private float downX;
    private float downY;
    private boolean click;

    public void setTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(MetaCore.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                click = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop) {
                    click = false;
                }
                break;
            default:
                break;
        }
    }

    public boolean isClick() {
        return click;
    }
}
