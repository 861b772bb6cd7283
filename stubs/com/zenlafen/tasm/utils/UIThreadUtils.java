// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): posting to the UI thread.
package com.zenlafen.tasm.utils;

import android.os.Handler;
import android.os.Looper;

public class UIThreadUtils {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static boolean isOnUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isOnUiThread()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
