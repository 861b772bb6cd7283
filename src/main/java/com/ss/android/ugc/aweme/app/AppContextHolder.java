/*
 * Static holder for the application context; both getters return the same value, which is null
 * until init runs.
 */
package com.ss.android.ugc.aweme.app;

import android.content.Context;

/**
 * 持有 Application Context，供拿不到 Context 的地方使用
 */
public class AppContextHolder {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
