package com.ss.android.ugc.aweme.feed.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

/**
 * Entrance of related search on a video: none, a trending line or a circle icon.
 */
@ABKey("related_search_entrance")
object VideoShowRelatedSearchEntranceExperiment {
    @Group(isDefault = true)
    const val NONE = 0

    @Group
    const val TRENDING_LINE = 1

    @Group
    const val CIRCLE = 2
}
