/*
 * Static wrappers sending the game SDK's messages to logcat at debug, info, warn and error levels.
 */
package com.lanrotec.wgame;

import android.util.Log;

/**
 * The game SDK's log: tagged lines to logcat.
 */
final class Logger2 {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private Logger2() {
    }

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * Here the throwable comes before the message, unlike in error.
     */
    static void warn(String tag, Throwable error, String msg) {
        Log.w(tag, msg, error);
    }

    static void error(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
