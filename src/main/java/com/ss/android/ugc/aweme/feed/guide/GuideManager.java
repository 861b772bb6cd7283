/*
 * Reports whether a guide is showing. Only the familiar feed service's guide is checked, so with
 * includeFamiliar false the answer is always false.
 */
package com.ss.android.ugc.aweme.feed.guide;

import com.ss.android.ugc.aweme.familiar.service.FamiliarServiceHolder;

/**
 * 引导互斥：屏幕上已有引导时不再出新的
 */
public class GuideManager {
    /** includeFamiliar 为 true 时好友流的引导也算 */
    public static boolean isGuideShowing(boolean includeFamiliar) {
        return includeFamiliar && FamiliarServiceHolder.getFamiliarFeedService().isGuideShown();
    }
}
