package com.meta.xyx.utils;

/**
 * Stand-in for the host's second constants class: the same server addresses as
 * com.meta.xyx.Constants, and the red-packet countdown files under the game's data folder
 * (HostExample sets them when it starts).
 */
public class Constants {
    public static String BASE_NEW_URL;
    public static String BASE_WEB_URL;
    public static final String SHARE_URL = com.meta.xyx.Constants.SHARE_URL;
    public static String FILE_BASE;
    /** Seconds to play for the next red packet ("-1" no trial game this week, "0" week over). */
    public static String TOTAL_TIME;
    /** Seconds played towards it. */
    public static String REDPACKET_CURRENT_TIME;
}
