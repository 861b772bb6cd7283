/*
 * Null-safe emptiness check for strings: true for null or zero length.
 */
package com.ss.android.ad.splash.utils;

public final class StringUtils2 {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
