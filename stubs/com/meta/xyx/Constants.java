package com.meta.xyx;

/**
 * Stand-in for the host's constants. The server addresses come from the run's settings ("urls",
 * by default the stand-in server on this machine); HostExample sets them when it starts.
 */
public class Constants {
    public static String BASE_NEW_URL;
    public static String BASE_NEW_URL_INDEX;
    public static String BASE_WEB_URL;
    /** The host's app id at WeChat. */
    public static final String WECHAT_APP_ID = "wx00example00host";
    /** The host app's package: the example game's manifest package holds the host's screens here. */
    public static final String DEFAULT_PACKAGE_NAME = "com.example.game";
    /** Invite page of the split share: package, source, uuid, invite code. */
    public static final String SPLIT_SHARE_INVITE_URL = "main/#/split?pkg=%s&source=%s&uuid=%s&invite=%s";
    /** Game share page: package and two more values, which the callers fill differently. */
    public static final String SHARE_URL = "main/#/share?pkg=%s&p1=%s&p2=%s";
}
