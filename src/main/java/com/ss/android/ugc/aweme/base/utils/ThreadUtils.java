package com.ss.android.ugc.aweme.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
