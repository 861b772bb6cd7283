package com.bytedance.android.livesdk.livecommerce.util;

import android.util.Log;

/**
 * Log lines of the live-shopping SDK.
 */
public final class CommerceLog {
    private static final String TAG = "LiveCommerce";

    private CommerceLog() {
    }

    /** A pop-up card fetch starts. */
    public static void logFetchStart() {
        Log.d(TAG, "fetch popup card");
    }
}
