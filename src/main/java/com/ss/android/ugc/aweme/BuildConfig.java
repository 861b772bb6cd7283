package com.ss.android.ugc.aweme;

/**
 * Build flags of the app (the Android build generates this class; the Maven build holds it here).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    /** This build carries the call SDK itself, not as a downloadable plugin. */
    public static final boolean IS_PLUGIN_MODE = false;
}
