/*
 * Writes messages at warning level under the fixed tag AwemeLogger.
 */
package com.ss.android.ugc.aweme.app;

import android.util.Log;

/**
 * 问题排查日志
 */
public class AwemeLogger {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public static void log(String message) {
        Log.w("AwemeLogger", message);
    }
}
