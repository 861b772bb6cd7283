/*
 * Int-valued A/B groups for the related search entrance on the video page: NONE (0) is the
 * default, and TRENDING_LINE (1) and CIRCLE (2) are the two styles under test.
 */
package com.ss.android.ugc.aweme.feed.experiment;

import com.bytedance.ies.abmock.annotations.ABKey;
import com.bytedance.ies.abmock.annotations.Group;

/**
 * 视频页的相关搜索入口样式（key related_search_entrance）
 */
@ABKey("related_search_entrance")
public final class VideoShowRelatedSearchEntranceExperiment {
    @Group(isDefault = true)
    public static final int NONE = 0;
    @Group
    public static final int TRENDING_LINE = 1;
    @Group
    public static final int CIRCLE = 2;
}
