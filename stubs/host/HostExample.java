package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.ViewRootImpl;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.mod.IMod;
import com.meta.xyx.mod.gameinfo.plugin.NewCplUtil;
import com.meta.xyx.mod.gameinfo.plugin.OldCplUtil;
import com.calvodor.IdentifyCertificationTimeHelper;
import com.calvodor.PayInterceptReceiver;
import com.meta.android.mpg.common.MetaApi;
import com.meta.mpg.battlelib.BattleUtils;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.mod.modt_challenge.newchallenge.ChallengeDataNet;
import com.meta.xyx.mod.mpg.pay.purchase.PurchaseAgent;
import com.meta.xyx.personal.IActivityTime;
import com.mpg.gameutils.GameUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowView;

import com.meta.xyx.Constants;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Collections;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the host, the game-box app that loads the mods into a game. Under Robolectric it
 * creates the mods' IMod delegates, calls them on the example game's application and activity
 * events, runs the main looper and prints what the mods show and log.
 *
 * Events: onApplicationCreate(app, cpType: 2 unless the settings say otherwise); onActivity 3 create, 4 start, 6 resume, 7 pause, 5 stop,
 * 8 destroy.
 */
public class HostExample {

    /** Every IMod delegate of the project that the host example creates by default. */
    public static final String[] ALL_MODS = {
            "com.meta.xyx.mod.modt_playtime.GamePlayTimeDelegate",
            "com.meta.modt_shortcut.GameShortCutDelegate",
            "com.meta.xyx.mod.split.SplitGameDelegate",
            "com.meta.modt_archive.GameArchiveDelegate",
            "com.meta.xyx.mod.welcomeanimatoringame.WelcomeEnterGameDelegate",
            "com.meta.xyx.mod.floatball.FloatingBallTiming",
            "com.meta.xyx.mod.floatball.RedpacketDelegate",
            "com.meta.xyx.mod.floatball.mpg.MpgComponentDelegate",
            "com.meta.xyx.mod.floatball.NewFloatBallTiming",
            "com.meta.modt_expansion.ExpansionDelegate",
            "com.meta.xyx.mod.modt_zentour.MpgZenTourDelegate",
            "com.meta.xyx.mod.mpg.pay.MpgDelegate",
            "com.meta.xyx.mod.intermodal.mpg.MpgInterModalDelegate",
    };

    public static final List<String> DEFAULT_STEPS = Arrays.asList(
            "app", "launch", "wait 6", "show", "pause", "stop", "destroy");

    private static final Settings DEFAULTS = new Settings();
    private static HostExample current;

    public final Settings settings;
    public final List<IMod> mods = new ArrayList<>();
    /** Every line printed during the run (logs, events, toasts, views). */
    public final List<String> output = new ArrayList<>();
    /** Every activity the mods or the host started during the run. */
    public final List<Intent> started = new ArrayList<>();
    /** Answers the mods' and the host's requests from the folder the settings name. */
    public final StandInServer server;
    private ActivityController<GameActivity> controller;
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "host-background");
        thread.setDaemon(true);
        return thread;
    });
    private final List<ShortcutInfo> pinRequests = new ArrayList<>();
    private IActivityTime activityTime;
    /** Where the game's activity stands: started (after event 4) and resumed (after event 6). */
    private boolean isStarted;
    private boolean isResumed;
    /** The toasts shown so far (printed). */
    private int toastsShown;

    public HostExample(Settings settings) throws ReflectiveOperationException, IOException, PackageManager.NameNotFoundException {
        this.settings = settings;
        if (current != null) {
            current.server.stop();
        }
        current = this;
        // The device's clock reads today's date, as the mods' calendars (java.util) do.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Frames (and animations) follow the main looper's clock instead of jumping to their end.
        ShadowChoreographer.setPaused(true);
        ShadowView.setUseRealViewAnimations(true);
        // The device plays any sound the mods load (for a second).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = new StandInServer(settings.server != null ? new File(settings.server) : null);
        Constants.BASE_NEW_URL = url("BASE_NEW_URL");
        Constants.BASE_NEW_URL_INDEX = url("BASE_NEW_URL_INDEX");
        Constants.BASE_WEB_URL = url("BASE_WEB_URL");
        com.meta.xyx.utils.Constants.BASE_NEW_URL = Constants.BASE_NEW_URL;
        com.meta.xyx.utils.Constants.BASE_WEB_URL = Constants.BASE_WEB_URL;
        if (settings.iconUrl != null) {
            settings.iconUrl = address(settings.iconUrl);
        }
        if ("landscape".equals(settings.orientation)) {
            RuntimeEnvironment.setQualifiers("+land");
        }
        // The package manager knows the settings' package as the example game: its label, icon and apk.
        PackageManager packages = app().getPackageManager();
        PackageInfo game = packages.getPackageInfo(app().getBaseContext().getPackageName(), 0);
        if (!game.packageName.equals(settings.packageName)) {
            game.packageName = settings.packageName;
            game.applicationInfo = new ApplicationInfo(game.applicationInfo);
            game.applicationInfo.packageName = settings.packageName;
            shadowOf(packages).installPackage(game);
            ShadowPackageManager.resources.put(settings.packageName, app().getResources());
        }
        toastsShown = shadowOf(app()).getShownToasts().size();
        com.meta.xyx.utils.Constants.FILE_BASE = new File(app().getFilesDir(), "redpacket").getPath();
        com.meta.xyx.utils.Constants.TOTAL_TIME = com.meta.xyx.utils.Constants.FILE_BASE + "/total_time.l";
        com.meta.xyx.utils.Constants.REDPACKET_CURRENT_TIME = com.meta.xyx.utils.Constants.FILE_BASE + "/current_time.l";
        com.meta.xyx.LibCons.mContext = app();
        ModGameStatus.floatStatus = settings.floatStatus;
        for (String pkg : settings.installed) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = pkg;
            shadowOf(app().getPackageManager()).installPackage(installed);
        }
        seed(SharedPrefUtil.prefs(app()), settings.prefs);
        for (String name : settings.mods != null ? settings.mods : Arrays.asList(ALL_MODS)) {
            mods.add((IMod) Class.forName(name).getDeclaredConstructor().newInstance());
        }
    }

    /**
     * Stores the settings' preferences: a value that is an object holds the entries of the
     * preferences file of that name. Whole numbers are stored as long, or as int when the key ends
     * in ":int".
     */
    @SuppressWarnings("unchecked")
    private static void seed(SharedPreferences prefs, Map<String, Object> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Object> pref : values.entrySet()) {
            String key = pref.getKey();
            Object value = pref.getValue();
            if (value instanceof Map) {
                seed(app().getSharedPreferences(key, 0), (Map<String, Object>) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number && key.endsWith(":int")) {
                editor.putInt(key.substring(0, key.length() - 4), ((Number) value).intValue());
            } else if (value instanceof Number && ((Number) value).doubleValue() % 1 == 0) {
                editor.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                editor.putFloat(key, ((Number) value).floatValue());
            } else {
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.commit();
    }

    /** A base address from the settings ("urls"): relative ones are on the stand-in server. */
    private String url(String name) {
        String url = settings.urls.get(name);
        return address(url == null ? "" : url);
    }

    /** A whole http address as it is; anything else is a path on the stand-in server. */
    private String address(String path) {
        return path.startsWith("http") ? path : server.url() + path.replaceFirst("^/", "");
    }

    /** Runs host work (a request) off the main thread; idle() waits for it. */
    public static void background(Runnable work) {
        PENDING.incrementAndGet();
        BACKGROUND.execute(() -> {
            try {
                work.run();
            } finally {
                PENDING.decrementAndGet();
            }
        });
    }

    /** The stand-in server's answer to a GET of PATH (below BASE_NEW_URL), or null when it has none. */
    public static String fetch(String path) {
        try {
            return httpGet(Constants.BASE_NEW_URL + path, Collections.emptyMap());
        } catch (IOException e) {
            return null;
        }
    }

    /** An answer other than 200 OK ("HTTP 404"). */
    public static class HttpStatusException extends IOException {
        HttpStatusException(int code) {
            super("HTTP " + code);
        }
    }

    /** The body of a GET of URL with the params (in key order) added to its query. */
    public static String httpGet(String url, Map<String, String> params) throws IOException {
        StringBuilder address = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            address.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            separator = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new HttpStatusException(connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A failed request as the host's network library words it. */
    public static String describe(Exception e) {
        return e instanceof HttpStatusException ? e.getMessage() : e.getClass().getSimpleName() + ": " + e.getMessage();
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
        // The host counts the game's play time for its certification rules.
        if (event == 4) {
            activityTime.onStart(activity());
        } else if (event == 5) {
            activityTime.onStop(activity());
        }
        idle(0);
    }

    /**
     * onApplicationCreate(app, cpType of the settings); the gameinfo mod, which is no IMod, starts
     * here too, and the host fetches the score challenge's boards.
     */
    public void appCreate() {
        MetaApi.init(app());
        app().registerReceiver(new PayInterceptReceiver(), PayInterceptReceiver.Companion.getIntentFilter());
        activityTime = new IdentifyCertificationTimeHelper(app().getPackageName());
        for (IMod mod : mods) {
            mod.onApplicationCreate(app(), settings.cpType);
        }
        // The host fetches the game's weekly boards into its board database as the game starts.
        ChallengeDataNet.requestRanking(app().getPackageName());
        if (settings.gameinfo) {
            OldCplUtil.getInstance().oldCplInvokeData(app());
            NewCplUtil.getInstance().initData();
            NewCplUtil.getInstance().newCplInvokeData(app().getPackageName());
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
        isStarted = isResumed = true;
        dispatch(6);
    }

    public void pause() {
        controller.pause();
        isResumed = false;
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
        isResumed = true;
        dispatch(6);
    }

    public void stop() {
        controller.stop();
        isStarted = false;
        dispatch(5);
    }

    public void start() {
        controller.restart();
        isStarted = true;
        dispatch(4);
    }

    /** Ends the game as a player leaving it would: events 7, 5 and 8, as far as they are due. */
    public void finish() {
        if (controller == null || activity().isDestroyed()) {
            return;
        }
        if (isResumed) {
            pause();
        }
        if (isStarted) {
            stop();
        }
        destroy();
    }

    public void destroy() {
        controller.destroy();
        dispatch(8);
        if (settings.gameinfo) {
            NewCplUtil.getInstance().relaseData();
        }
    }

    /**
     * The host's message to the mods that take one (sendMsgToMod(Map)): "key=value" entries, typed
     * as in broadcast; "pkg" is the game's package unless given.
     */
    public void message(String... entries) throws ReflectiveOperationException {
        Map<String, Object> map = new HashMap<>();
        map.put("pkg", settings.packageName);
        for (String entry : entries) {
            int eq = entry.indexOf('=');
            String key = entry.substring(0, eq);
            String value = entry.substring(eq + 1);
            if (key.endsWith(":int")) {
                map.put(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else {
                map.put(key, value);
            }
        }
        for (IMod mod : mods) {
            for (java.lang.reflect.Method method : mod.getClass().getMethods()) {
                if (method.getName().equals("sendMsgToMod")) {
                    method.invoke(mod, map);
                }
            }
        }
        idle(0);
    }

    /** Sends a broadcast with string extras given as "key=value", or typed "key:int=5" (int, long, bool). */
    public void broadcast(String action, String... extras) {
        Intent intent = new Intent(action);
        for (String extra : extras) {
            int eq = extra.indexOf('=');
            String key = extra.substring(0, eq);
            String value = extra.substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":long")) {
                intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        app().sendBroadcast(intent);
        idle(0);
    }

    /**
     * Lets the given time pass on the main looper's clock, running what falls due; requests in
     * flight are answered first.
     */
    public void idle(long millis) {
        settle();
        // The frames that settling lets through count towards the time.
        long end = SystemClock.uptimeMillis() + millis;
        for (long left = millis; left > 0; left = end - SystemClock.uptimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            settle();
        }
    }

    /**
     * Runs what is due on the main looper once the requests in flight are answered. A frame that
     * is about to come (a pending layout holds the other messages back) is let through first.
     */
    /** The windows the device has told that they are shown. */
    private static final Set<ViewRootImpl> SHOWN = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * The device shows each new window of the app (Robolectric leaves them marked hidden, so
     * their views would report a GONE window).
     */
    private static void showWindows() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ViewRootImpl window = root.getViewRootImpl();
            if (window != null && SHOWN.add(window)) {
                window.dispatchAppVisibility(true);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            while (PENDING.get() > 0 && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            main.idle();
            showWindows();
            // A layout pass holds the other messages back (a sync barrier) until its frame runs.
            for (int frames = 0; frames < 3 && heldBack(); frames++) {
                main.idleFor(ShadowChoreographer.getFrameDelay());
            }
            List<Toast> toasts = shadowOf(app()).getShownToasts();
            for (; current.toastsShown < toasts.size(); current.toastsShown++) {
                Toast toast = toasts.get(current.toastsShown);
                String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
                if (text == null && toast.getView() != null) {
                    List<String> texts = new ArrayList<>();
                    collectTexts(toast.getView(), texts);
                    text = String.join(" ", texts);
                }
                log("toast", text);
            }
            for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
                current.started.add(intent);
                log("host", "start " + (intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction())
                        + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            }
        } while (PENDING.get() > 0 && System.currentTimeMillis() < deadline);
    }

    /** Whether the main queue starts with a sync barrier (its head message has no target). */
    private static boolean heldBack() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            try {
                Field messages = MessageQueue.class.getDeclaredField("mMessages");
                messages.setAccessible(true);
                Message head = (Message) messages.get(queue);
                return head != null && head.getTarget() == null;
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }
    }

    /** The shown view with this id name (or class name), in any window the app has open, or null. */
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
        if (idName.equals(idName(view)) || idName.equals(view.getClass().getSimpleName())) {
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
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // A tap in the middle of the view, delivered to its window as the window system does.
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            View root = view.getRootView();
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
            root.dispatchTouchEvent(down);
            root.dispatchTouchEvent(up);
            down.recycle();
            up.recycle();
        } else {
            // Not laid out: a touch on a view that takes no clicks goes to the one around it that does.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        idle(0);
        return true;
    }

    /**
     * The player touches the game at (x, y): the game's window gets the touch and, as the window
     * system does, every other window that watches outside touches gets ACTION_OUTSIDE.
     */
    public void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        View game = activity().getWindow().getDecorView();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != game && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                MotionEvent outside = MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, x, y, 0);
                root.dispatchTouchEvent(outside);
                outside.recycle();
            }
        }
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        activity().dispatchTouchEvent(down);
        activity().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle(0);
    }

    /**
     * Lets real time pass, for the mods' own timer threads (java.util.Timer), with the looper's
     * clock following it.
     */
    public void sleep(long millis) {
        for (long left = millis; left > 0; left -= 100) {
            try {
                Thread.sleep(Math.min(100, left));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            idle(Math.min(100, left));
        }
    }

    /** The player plays for the given time, touching the game's middle every 2 s. */
    public void play(long millis) {
        int x = activity().getWindow().getDecorView().getWidth() / 2;
        int y = activity().getWindow().getDecorView().getHeight() / 2;
        for (long left = millis; left > 0; left -= 2000) {
            touch(x, y);
            idle(Math.min(2000, left));
        }
    }

    /** The texts of every shown text view, in every window the app has open. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
     * "sleep SECONDS" (real time), "purchase ORDER_ID CENTS" (the host
     * asks for an in-game purchase), "play SECONDS" (waiting while the player touches the game), "touch X Y",
     * "click ID_NAME" (or a view's class name), show, "level N" (the game reports a level to its
     * data SDK), "score N" and "gameover N" (the game reports a score to its battle SDK), scores
     * (the settings' scores: real-time ones a second apart, the last as game over) or
     * "broadcast ACTION EXTRA..." (see broadcast) or "message KEY=VALUE..." (see message).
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
            case "play": play((long) (Double.parseDouble(words[1]) * 1000)); break;
            case "purchase": {
                String[] order = words[1].split("\\s+");
                PurchaseAgent.pay(order[0], Integer.parseInt(order[1]));
                idle(0);
                break;
            }
            case "sleep": sleep((long) (Double.parseDouble(words[1]) * 1000)); break;
            case "touch": {
                String[] xy = words[1].split("\\s+");
                touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                break;
            }
            case "click": click(words[1]); break;
            case "show": show(); break;
            case "level":
                try {
                    GameUtils.reportLevel(words[1]);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                idle(0);
                break;
            case "score":
            case "gameover":
            case "scores":
                scores(words[0], words.length > 1 ? Long.parseLong(words[1]) : 0);
                break;
            case "message":
                try {
                    message(words[1].split("\\s+"));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                break;
            case "broadcast": {
                String[] parts = words[1].split("\\s+");
                broadcast(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                break;
            }
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private void scores(String what, long score) {
        try {
            if (what.equals("score")) {
                BattleUtils.reportScore(score);
            } else if (what.equals("gameover")) {
                BattleUtils.reportGameOver(score);
            } else {
                for (int i = 0; i < settings.scores.size(); i++) {
                    if (i == settings.scores.size() - 1) {
                        BattleUtils.reportGameOver(settings.scores.get(i));
                    } else {
                        BattleUtils.reportScore(settings.scores.get(i));
                        idle(1000);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle(0);
    }

    public void run() {
        for (String step : settings.steps != null ? settings.steps : DEFAULT_STEPS) {
            step(step);
        }
    }
}
