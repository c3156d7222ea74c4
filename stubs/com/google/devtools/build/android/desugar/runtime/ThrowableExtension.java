package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugar tool's runtime helper that the compiled mods call.
 */
public class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
