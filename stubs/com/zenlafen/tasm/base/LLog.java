// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the engine's log.
package com.zenlafen.tasm.base;

import android.util.Log;

public class LLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
