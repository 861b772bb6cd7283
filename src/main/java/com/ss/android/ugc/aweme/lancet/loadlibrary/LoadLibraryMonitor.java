/*
 * Static-only utility that logs how long a native library took to load. The private constructor
 * prevents instances.
 */
package com.ss.android.ugc.aweme.lancet.loadlibrary;

import android.os.SystemClock;
import android.util.Log;

/**
 * 记录 so 加载耗时
 */
public final class LoadLibraryMonitor {

    private LoadLibraryMonitor() {
    }

    public static void onLibraryLoaded(long startUptimeMillis, String name) {
        // The caller must pass an earlier SystemClock.uptimeMillis() reading. For example, a start
        // of 1000 and a current reading of 1045 logs "45 ms".
        Log.i("LoadLibraryMonitor", name + " loaded in " + (SystemClock.uptimeMillis() - startUptimeMillis) + " ms");
    }
}
