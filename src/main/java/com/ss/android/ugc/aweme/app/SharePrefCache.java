/*
 * Holds app-wide boolean flags in the private "aweme-app" SharedPreferences file, reached through
 * the one instance that inst() returns.
 */
package com.ss.android.ugc.aweme.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ies.ugc.appcontext.AppContextManager;

/**
 * 应用级的小开关，存在 SharedPreferences 里
 */
public class SharePrefCache {
    private static final SharePrefCache INSTANCE = new SharePrefCache();

    public static SharePrefCache inst() {
        return INSTANCE;
    }

    /**
     * Looks the preferences up again on every call, so each read and write asks AppContextManager
     * for the application context at that moment.
     */
    private SharedPreferences prefs() {
        return AppContextManager.INSTANCE.getApplicationContext().getSharedPreferences("aweme-app", Context.MODE_PRIVATE);
    }

    /** 还没发过评论 */
    public boolean getIsFirstPublishComment() {
        // Defaults to true when the key was never written, so a fresh install counts as not yet
        // having commented.
        return prefs().getBoolean("is_first_publish_comment", true);
    }

    public void setIsFirstPublishComment(boolean first) {
        // apply() writes to disk in the background, but the next get already sees the new value in
        // memory.
        prefs().edit().putBoolean("is_first_publish_comment", first).apply();
    }
}
