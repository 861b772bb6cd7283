/*
 * Holds a landing-guide flag read once from the experiment manager at class load, one shared
 * FamiliarFeedService, and a logger for the diary_folder_escape event.
 */
package com.ss.android.ugc.aweme.familiar.service;

import com.bytedance.ies.abmock.ABMockManager;

/**
 * 熟人/日常功能的开关
 */
public class FamiliarServiceHolder {
    /** 新用户进日常时给"怎么拍日常"的引导 */
    public static final boolean isStoryQuickShootLandingGuide = ABMockManager.getInstance()
            .getBooleanValue(FamiliarServiceHolder.class, false, "story_quick_shoot_landing_guide", 0, true);

    /**
     * Created with the class; callers going through either the field or the getter share its
     * state.
     */
    public static final FamiliarFeedService familiarFeedService = new FamiliarFeedService();

    /** 跳过（离开）一个日常合集的埋点 */
    public static void mobDiaryFolderEscape(com.ss.android.ugc.aweme.familiar.StoryFolderEscapeParams params) {
        // LinkedHashMap keeps the parameters in insertion order when the event is logged.
        java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
        map.put("author_id", params.authorId);
        map.put("folder_id", params.folderId);
        map.put("content_cnt", params.contentCount);
        map.put("enter_from", params.enterFrom);
        map.put("read_cnt", params.readCount);
        map.put("from_index", params.fromIndex);
        map.put("current_index", params.currentIndex);
        map.put("group_id", params.groupId);
        com.ss.android.ugc.aweme.common.EventLogger.logEvent("diary_folder_escape", map);
    }

    /**
     * Returns the same instance as the public field.
     */
    public static FamiliarFeedService getFamiliarFeedService() {
        return familiarFeedService;
    }
}
