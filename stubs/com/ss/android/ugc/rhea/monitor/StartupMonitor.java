// Stand-in for the Rhea tracing SDK: measures the startup phase between start and stop.
package com.ss.android.ugc.rhea.monitor;

import android.os.SystemClock;

public final class StartupMonitor {
    private static long startMs = -1;
    public static long lastDurationMs = -1;

    public static void start() {
        startMs = SystemClock.uptimeMillis();
    }

    public static void stop() {
        if (startMs >= 0) {
            lastDurationMs = SystemClock.uptimeMillis() - startMs;
            startMs = -1;
        }
    }
}
