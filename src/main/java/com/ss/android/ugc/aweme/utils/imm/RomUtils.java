/*
 * Matches the device manufacturer against three vendor names by substring. A null manufacturer
 * never matches.
 */
package com.ss.android.ugc.aweme.utils.imm;

import android.os.Build;

import java.util.Locale;

/**
 * 测量高度可能超过屏幕高度的系统（全面屏手势、可隐藏导航栏的厂商 ROM）
 */
public class RomUtils {
    public static boolean isSpecialRom() {
        // Locale.US makes the lower-casing independent of the user's locale.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return manufacturer.contains("vivo") || manufacturer.contains("oppo") || manufacturer.contains("meizu");
    }
}
