/*
 * Lets the reward overlay hand control back to the game after a reward is collected.
 */
package com.meta.xyx.mod.floatball.newfloatball.menu;

public interface RewardCallBack {
    public void callBackToGame();
}
