package com.meta.mpg.battlelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import java.lang.reflect.Method;

/**
 * Stands in for the game-side battle SDK that the mods load by reflection: it keeps the score
 * callback that init() gets, tells it the game's lifecycle (setContextStatus 0 app created,
 * 1 resumed, 2 paused) and hands on the scores the example game reports.
 */
public class BattleUtils {
    private static Object callback;
    private static Activity activity;
    private static long startMillis;

    public static void init(Object scoreCallback, int interval, boolean poll, boolean enable) {
        callback = enable ? scoreCallback : null;
    }

    public static void setContextStatus(Context context, int status) throws ReflectiveOperationException {
        if (callback == null) {
            return;
        }
        switch (status) {
            case 0:
                startMillis = SystemClock.uptimeMillis();
                call("applicationOnCreate", Application.class, context);
                break;
            case 1:
                activity = (Activity) context;
                call("onResume", Activity.class, context);
                break;
            case 2:
                call("onPause", Activity.class, context);
                break;
            default:
                break;
        }
    }

    /** The game's score while it is played. */
    public static void reportScore(long score) throws ReflectiveOperationException {
        score("sendRealTimeScore", score);
    }

    /** The game's final score. */
    public static void reportGameOver(long score) throws ReflectiveOperationException {
        score("sendGameOverScore", score);
    }

    private static void score(String name, long score) throws ReflectiveOperationException {
        if (callback != null) {
            Method method = callback.getClass().getMethod(name, Activity.class, long.class, long.class, long.class);
            method.invoke(callback, activity, score, startMillis, SystemClock.uptimeMillis());
        }
    }

    private static void call(String name, Class<?> type, Object argument) throws ReflectiveOperationException {
        callback.getClass().getMethod(name, type).invoke(callback, argument);
    }
}
