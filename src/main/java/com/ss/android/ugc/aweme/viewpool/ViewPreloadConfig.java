/*
 * Holds two global flags, both true by default, in public static fields that any code can
 * overwrite. The getters return the current field values, so a change applies to later calls.
 */
package com.ss.android.ugc.aweme.viewpool;

/**
 * Switches of the view pre-inflation of the app's pages.
 */
public class ViewPreloadConfig {
    public static class PerformanceFlags {
        public static boolean preloadEnabled = true;
        public static boolean andInflaterEnabled = true;

        public static boolean isPreloadEnabled() {
            return preloadEnabled;
        }

        public static boolean isAndInflaterEnabled() {
            return andInflaterEnabled;
        }
    }
}
