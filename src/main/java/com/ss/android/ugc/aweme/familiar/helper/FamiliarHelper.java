/*
 * Stores seen video ids and a dismissed flag in the familiar_last_read preferences; shouldShow is
 * true only for the homepage_follow event type, before dismissal, for an id already marked seen.
 */
package com.ss.android.ugc.aweme.familiar.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ies.ugc.appcontext.AppContextManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 好友流“新内容已看完”提示：好友流里再次出现已展示过的视频时显示，关掉一次后不再显示
 */
public class FamiliarHelper {
    private static final String SP_NAME = "familiar_last_read";

    private static SharedPreferences sp() {
        return AppContextManager.INSTANCE.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 视频已在好友流里展示过 */
    public static synchronized void markSeen(String awemeId) {
        if (awemeId == null || awemeId.isEmpty()) {
            return;
        }
        // The set returned by getStringSet must not be modified, so a copy is edited and written
        // back, and only when the id is new.
        Set<String> seen = new HashSet<>(sp().getStringSet("seen", new HashSet<>()));
        if (seen.add(awemeId)) {
            sp().edit().putStringSet("seen", seen).apply();
        }
    }

    public static boolean shouldShow(String eventType, String awemeId) {
        // markSeen never stores a null or empty id, so those ids always give false here.
        return "homepage_follow".equals(eventType) && !sp().getBoolean("dismissed", false)
                && sp().getStringSet("seen", new HashSet<>()).contains(awemeId);
    }

    public static void markDismissed() {
        sp().edit().putBoolean("dismissed", true).apply();
    }
}
