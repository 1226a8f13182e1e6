/*
 * Wraps android.util.Log under the single tag BribeTra, formatting messages with String.format.
 */
package com.bribetra.sdk.util;

import android.util.Log;

/** The SDK's log. */
public final class Logger {

    static final String TAG = "BribeTra";

    private Logger() {
    }

    public static void error(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    /** Formats with %s; a Throwable given as the last argument is logged with its stack. */
    public static void error(String format, Object... args) {
        // Example: error("%s failed", "load", e) formats as "load failed", because String.format
        // ignores the surplus e, which Log.e then prints as a stack trace.
        Throwable e = args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
        Log.e(TAG, String.format(format, args), e);
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }
}
