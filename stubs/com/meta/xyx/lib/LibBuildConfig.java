package com.meta.xyx.lib;

/**
 * Stand-in for the host library's build config: the host app's package.
 */
public class LibBuildConfig {
    public static final String DEFAULT_PACKAGE_NAME = com.meta.xyx.Constants.DEFAULT_PACKAGE_NAME;
}
