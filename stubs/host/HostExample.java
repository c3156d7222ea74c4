package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.mod.IMod;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the host, the game-box app that loads the mods into a game. Under Robolectric it
 * creates the mods' IMod delegates, calls them on the example game's application and activity
 * events, runs the main looper and prints what the mods show and log.
 *
 * Events: onApplicationCreate(app, 2); onActivity 3 create, 4 start, 6 resume, 7 pause, 5 stop,
 * 8 destroy.
 */
public class HostExample {

    /** Every IMod delegate of the project that the host example creates by default. */
    public static final String[] ALL_MODS = {
            "com.meta.xyx.mod.modt_playtime.GamePlayTimeDelegate",
            "com.meta.modt_shortcut.GameShortCutDelegate",
    };

    public static final List<String> DEFAULT_STEPS = Arrays.asList(
            "app", "launch", "wait 6", "show", "pause", "stop", "destroy");

    private static final Settings DEFAULTS = new Settings();
    private static HostExample current;

    public final Settings settings;
    public final List<IMod> mods = new ArrayList<>();
    /** Every line printed during the run (logs, events, toasts, views). */
    public final List<String> output = new ArrayList<>();
    private ActivityController<GameActivity> controller;
    private final List<ShortcutInfo> pinRequests = new ArrayList<>();

    public HostExample(Settings settings) throws ReflectiveOperationException {
        this.settings = settings;
        current = this;
        SharedPreferences.Editor editor = SharedPrefUtil.prefs(app()).edit();
        for (Map.Entry<String, Object> pref : settings.prefs.entrySet()) {
            Object value = pref.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(pref.getKey(), (Boolean) value);
            } else if (value instanceof Number) {
                editor.putLong(pref.getKey(), ((Number) value).longValue());
            } else {
                editor.putString(pref.getKey(), String.valueOf(value));
            }
        }
        editor.commit();
        for (String name : settings.mods != null ? settings.mods : Arrays.asList(ALL_MODS)) {
            mods.add((IMod) Class.forName(name).getDeclaredConstructor().newInstance());
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Settings settings() {
        return current != null ? current.settings : DEFAULTS;
    }

    public static void log(String tag, String message) {
        String line = "[" + tag + "] " + message;
        System.out.println(line);
        if (current != null) {
            current.output.add(line);
        }
    }

    public static void event(String name, String params) {
        log("event", params.isEmpty() ? name : name + " " + params);
    }

    public Activity activity() {
        return controller != null ? controller.get() : null;
    }

    private void dispatch(int event) {
        for (IMod mod : mods) {
            mod.onActivity(activity(), event);
        }
        idle(0);
    }

    public void appCreate() {
        for (IMod mod : mods) {
            mod.onApplicationCreate(app(), 2);
        }
        idle(0);
    }

    /** Creates, starts and resumes the game's activity: events 3, 4 and 6. */
    public void launch() {
        Intent intent = new Intent(app(), GameActivity.class);
        controller = Robolectric.buildActivity(GameActivity.class, intent);
        controller.create();
        dispatch(3);
        controller.start();
        dispatch(4);
        controller.postCreate(null).resume().visible();
        dispatch(6);
    }

    public void pause() {
        controller.pause();
        dispatch(7);
    }

    /** The launcher's pin confirmation, which the user answers away from the game. */
    public static void requestPinShortcut(ShortcutInfo shortcut) {
        current.pinRequests.add(shortcut);
    }

    public void resume() {
        for (ShortcutInfo shortcut : pinRequests) {
            app().getSystemService(ShortcutManager.class).requestPinShortcut(shortcut, null);
        }
        pinRequests.clear();
        controller.resume();
        dispatch(6);
    }

    public void stop() {
        controller.stop();
        dispatch(5);
    }

    public void start() {
        controller.restart();
        dispatch(4);
    }

    public void destroy() {
        controller.destroy();
        dispatch(8);
    }

    /** Lets the given time pass on the main looper's clock, running what falls due. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        for (long left = millis; left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
        }
    }

    /** The shown view with this id name, in any window the app has open, or null. */
    public View find(String idName) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = find(root, idName);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private View find(View view, String idName) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (idName.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID || (id >>> 24) != 0x7f) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean click(String idName) {
        View view = find(idName);
        if (view == null) {
            log("host", "no view " + idName + " to click");
            return false;
        }
        view.performClick();
        idle(0);
        return true;
    }

    /** Prints every window the app has open, with the views' ids and texts. */
    public void show() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() != View.VISIBLE) {
                continue;
            }
            CharSequence title = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle() : "";
            log("window", title + "");
            dump(root, "  ");
        }
    }

    private void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            line.append(" id=").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" text=\"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
        }
        System.out.println(line);
        output.add(line.toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * One step of a run: app, launch, pause, resume, stop, start, destroy, "wait SECONDS",
     * "click ID_NAME" or show.
     */
    public void step(String step) {
        log("step", step);
        String[] words = step.trim().split("\\s+", 2);
        switch (words[0]) {
            case "app": appCreate(); break;
            case "launch": launch(); break;
            case "pause": pause(); break;
            case "resume": resume(); break;
            case "stop": stop(); break;
            case "start": start(); break;
            case "destroy": destroy(); break;
            case "wait": idle((long) (Double.parseDouble(words[1]) * 1000)); break;
            case "click": click(words[1]); break;
            case "show": show(); break;
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    public void run() {
        for (String step : settings.steps != null ? settings.steps : DEFAULT_STEPS) {
            step(step);
        }
    }
}
