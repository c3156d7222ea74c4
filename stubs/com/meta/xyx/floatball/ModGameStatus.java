package com.meta.xyx.floatball;

/**
 * Stand-in for the host's shared game state: gameStatus of the float ball (330 normal, 332 a
 * reward panel is up) and floatStatus of the score challenge.
 */
public class ModGameStatus {
    public static int gameStatus;
    public static int floatStatus;
}
