/*
 * A single-method hook that animation code calls once an animation finishes.
 */
package com.meta.xyx.mod.modt_challenge;

public interface AnimatorCallBack {
    void animatorEnd();
}
