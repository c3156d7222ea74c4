package com.meta.xyx.utils;

import host.HostPageActivity;

/**
 * Stand-in for the host's "leave the game" action of its float ball: the host's home page opens
 * (host.HostPageActivity) and the game is left.
 */
public class NewFloatBallOptionUtil {
    public static void exitGameFromNewFloatBall(String packageName) {
        HostPageActivity.open("home", "exit_game", packageName);
    }
}
