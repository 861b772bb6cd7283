/*
 * Defines the groups of the relate_search_back_strategy experiment: 0 is the default group and 1
 * is the other.
 */
package com.ss.android.ugc.aweme.search.visionsearch

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey("relate_search_back_strategy")
object RelateSearchBackStrategyExperiment {

    /**
     * 回到结果页
     */
    @Group(isDefault = true)
    val BACK_TO_SEARCH_RESULTT = 0

    /**
     * 回到feed流
     */
    @Group
    val BACK_TO_FEED_PAGE = 1
}
