/*
 * Holds a static lifecycle flag set through changeLife. The initial -1 makes both isOnResume and
 * isOnPause return false until a state is set.
 */
package com.meta.modt_expansion;

public class ExpansionState {
    final static int LIFE_ON_RESUME = 0;
    final static int LIFE_ON_PAUSE = 1;

    private static int current_life_state = -1;

    static void changeLife(int lifeState) {
        current_life_state = lifeState;
    }


    private static int getLife() {
        return current_life_state;
    }

    public static boolean isOnResume() {
        return getLife() == LIFE_ON_RESUME;
    }

    public static boolean isOnPause() {
        return getLife() == LIFE_ON_PAUSE;
    }
}
