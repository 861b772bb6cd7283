// Stand-in for the common utility library: debug log to logcat.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    /** Whether debug logging is on. */
    public static boolean debug() {
        return Log.isLoggable("Logger", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
