/*
 * Writes app log messages to logcat: info by default, a given priority and tag, or an exception at
 * error level.
 */
package com.ss.android.ugc.aweme.framework.log;

import android.util.Log;

/**
 * 应用日志：写到 logcat
 */
public class AppLog {
    public static void log(String msg) {
        Log.i("AppLog", msg);
    }

    public static void log(int priority, String tag, String msg) {
        // priority takes the android.util.Log level constants, for example Log.INFO.
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e("AppLog", "exception", throwable);
    }
}
