package com.meta.xyx.mod.floatball.util;

/**
 * Size (px) of the float ball and the screen edge it starts at.
 */
public class FloatBallCfg {
    public enum Gravity {
        RIGHT_CENTER
    }

    public final int mSize;
    public final Gravity mGravity;

    /**
     * The size is both the width and the height of the ball's window.
     */
    public FloatBallCfg(int size, Gravity gravity) {
        mSize = size;
        mGravity = gravity;
    }
}
