// Stand-in for the host's exception monitor (com.bytedance.article.common.monitor, not on a registry): logs what should not happen.
package com.bytedance.article.common.monitor.stack;

import android.util.Log;

public final class ExceptionMonitor {
    private static final String TAG = "ExceptionMonitor";

    private ExceptionMonitor() {
    }

    public static void ensureNotReachHere(Throwable t) {
        Log.e(TAG, "ensureNotReachHere", t);
    }

    public static void ensureNotReachHere(Throwable t, String message) {
        Log.e(TAG, message, t);
    }

    public static void ensureNotReachHere(String message) {
        Log.e(TAG, message);
    }
}
