package com.mpg.gameutils;

import java.lang.reflect.Method;

/**
 * Stands in for the game-side data SDK that the gameinfo mod loads by reflection: it keeps the
 * callback that init() gets, and the example game reports its levels through it.
 */
public class GameUtils {
    private static Object callback;
    /** The level the game reported last. */
    public static String level;

    public static void init(Object gameInfoCallback, boolean enable) {
        callback = enable ? gameInfoCallback : null;
    }

    /** The game reached a level: type 0 with the level as text. */
    public static void reportLevel(String reached) throws ReflectiveOperationException {
        level = reached;
        if (callback != null) {
            Method send = callback.getClass().getMethod("sendGamingInfo", int.class, String.class);
            send.invoke(callback, 0, reached);
        }
    }
}
