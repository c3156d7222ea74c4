package com.meta.xyx.lib;

/**
 * Stand-in for the host library's build config: the host app's package and a server path.
 */
public class LibBuildConfig {
    /** The path of the take-order call of the in-game (intermodal) payment. */
    public static final String INTERMODAL_TAKE_ORDER = "apiserv/api/intermodal/takeOrder";
    public static final String DEFAULT_PACKAGE_NAME = com.meta.xyx.Constants.DEFAULT_PACKAGE_NAME;
}
