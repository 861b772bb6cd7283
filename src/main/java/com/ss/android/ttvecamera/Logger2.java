/*
 * Static wrappers over android.util.Log at debug, info, warning and error levels, plus an error
 * log that records a throwable's stack trace.
 */
package com.ss.android.ttvecamera;

import android.util.Log;

public class Logger2 {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
