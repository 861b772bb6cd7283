/*
 * Reads and writes boolean flags in one private preferences file; a key never written reads as
 * false, and apply() writes in the background, so the call returns before the value reaches disk.
 */
package com.bytedance.android.livesdk.livecommerce.util;

import android.content.Context;

/**
 * Live shopping's own flags, kept in the "live_commerce" preferences.
 */
public final class PreferenceUtils {
    private static final String NAME = "live_commerce";

    private PreferenceUtils() {
    }

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
