package com.ss.android.ugc.aweme.familiar.service;

import com.bytedance.ies.abmock.ABMockManager;

/**
 * 熟人/日常功能的开关
 */
public class FamiliarServiceHolder {
    /** 新用户进日常时给"怎么拍日常"的引导 */
    public static final boolean isStoryQuickShootLandingGuide = ABMockManager.getInstance()
            .getBooleanValue(FamiliarServiceHolder.class, false, "story_quick_shoot_landing_guide", 0, true);

    public static final FamiliarFeedService familiarFeedService = new FamiliarFeedService();

    public static FamiliarFeedService getFamiliarFeedService() {
        return familiarFeedService;
    }
}
