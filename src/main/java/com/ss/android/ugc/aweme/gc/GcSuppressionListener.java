/*
 * A single-instance listener that logs, for each start of GC suppression, its code and whether it
 * was a retry and whether it failed.
 */
package com.ss.android.ugc.aweme.gc;

import android.util.Log;

import com.bytedance.gcsuppression.GcSuppression;

/**
 * Logs each start of the GC suppression.
 */
enum GcSuppressionListener implements GcSuppression.a {
    INSTANCE;

    @Override
    public void a(int code, boolean retry, boolean failed) {
        // Code 3 with retry and no failure logs "start code 3 (retry)".
        Log.i("GcSuppression", "start code " + code + (retry ? " (retry)" : "") + (failed ? " failed" : ""));
    }
}
