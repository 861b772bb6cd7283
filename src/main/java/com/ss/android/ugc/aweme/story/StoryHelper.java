/*
 * Reads the boolean "live_entry_enabled" through ABMockManager on every call, keyed to
 * StoryHelper; nothing is cached.
 */
package com.ss.android.ugc.aweme.story;

import com.bytedance.ies.abmock.ABMockManager;

/**
 * 日常/直播入口开关
 */
public class StoryHelper {
    public static boolean isLiveEntryEnabled() {
        return ABMockManager.getInstance().getBooleanValue(StoryHelper.class, false, "live_entry_enabled", 0, true);
    }
}
