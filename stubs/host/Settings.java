package host;

import com.google.gson.Gson;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.google.gson.annotations.SerializedName;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The input of one host example run, read from a JSON file (see example/settings.json).
 */
public class Settings {
    /**
     * The game's package name; the example game's application and activity report it, and the
     * package manager knows it with the example game's label, icon and apk.
     */
    @SerializedName("package")
    public String packageName = "com.example.game";
    public String appName = "Example Game";
    /** The game's icon: none, a picture in the server folder (e.g. "img/icon.png") or a whole http address. */
    public String iconUrl;
    /** How the game's activity runs: "portrait" or "landscape". */
    public String orientation = "portrait";
    /** The game's apk size in bytes, as the host's games table holds it. */
    public long apkSize;
    /** Whether the host's log helpers print. */
    public boolean log;
    /** Class names of the IMod delegates to create; none means all of HostExample.ALL_MODS. */
    public List<String> mods;
    /** The host's remote toggle values. */
    public Map<String, Object> toggles = new HashMap<>();
    /** Preferences stored before the mods start (see HostExample.seed). */
    public Map<String, Object> prefs = new HashMap<>();
    /** The folder the stand-in server answers from (see StandInServer). */
    public String server;
    /**
     * Base addresses (BASE_NEW_URL, BASE_NEW_URL_INDEX, BASE_WEB_URL): a path on the stand-in
     * server, by default its root, or a whole http address.
     */
    public Map<String, String> urls = new HashMap<>();
    /** The logged-in user of the host; none means nobody is logged in. */
    public MetaUserInfo user;
    /** The games the host runs as CPS (pay-per-level) games. */
    public List<String> cpsGames = new ArrayList<>();
    /** The games of the host's partner channel. */
    public List<String> youjiGames = new ArrayList<>();
    /** Whether the host starts the gameinfo mod (level reports) at app create. */
    public boolean gameinfo = true;
    /** Packages of other apps on the device (e.g. com.tencent.mm for WeChat). */
    public List<String> installed = new ArrayList<>();
    /** The kind of game the host passes at app create (2: a game with the battle SDK). */
    public int cpType = 2;
    /** The score challenge's state the host starts with (the challenge starts with 226: its match overlay loads the opponents). */
    public int floatStatus = 220;
    /** Whether the host's ad service has a video ready. */
    public boolean adReady = true;
    /** The scores the example game reports one after another (step "scores"). */
    public List<Long> scores = new ArrayList<>();
    /** What the run does, one step a line (see HostExample.step); none means HostExample.DEFAULT_STEPS. */
    public List<String> steps;

    public static Settings load(String path) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            Settings settings = new Gson().fromJson(reader, Settings.class);
            if (settings.toggles == null) {
                settings.toggles = new HashMap<>();
            }
            if (settings.cpsGames == null) {
                settings.cpsGames = new ArrayList<>();
            }
            if (settings.youjiGames == null) {
                settings.youjiGames = new ArrayList<>();
            }
            if (settings.installed == null) {
                settings.installed = new ArrayList<>();
            }
            if (settings.scores == null) {
                settings.scores = new ArrayList<>();
            }
            if (settings.urls == null) {
                settings.urls = new HashMap<>();
            }
            if (settings.prefs == null) {
                settings.prefs = new HashMap<>();
            }
            return settings;
        }
    }
}
