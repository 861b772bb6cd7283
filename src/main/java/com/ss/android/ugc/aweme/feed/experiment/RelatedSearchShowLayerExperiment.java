/*
 * Int-valued A/B groups for what the visual search entrance opens: RELATED_LAYER (1) is the
 * default group and DETAIL_PAGE (0) the other one.
 */
package com.ss.android.ugc.aweme.feed.experiment;

import com.bytedance.ies.abmock.annotations.ABKey;
import com.bytedance.ies.abmock.annotations.Group;

/**
 * 视觉搜索入口点开后：相关搜索浮层（1，默认）或视频详情页（其它）（key show_related_search_layer）
 */
@ABKey("show_related_search_layer")
public final class RelatedSearchShowLayerExperiment {
    @Group
    public static final int DETAIL_PAGE = 0;
    @Group(isDefault = true)
    public static final int RELATED_LAYER = 1;
}
