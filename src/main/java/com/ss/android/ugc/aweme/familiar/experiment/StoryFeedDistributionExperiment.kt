/*
 * Int groups for story_feed_distribution with NONE (0) as the default;
 * FamiliarStoryExperimentHelper.getStoryFeedDistribution returns the value read under this key,
 * falling back to NONE.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey(value = "story_feed_distribution")
object StoryFeedDistributionExperiment {
    @Group(isDefault = true)
    const val NONE = 0
    @Group()
    const val DAILY_DISTRIIBUTION = 1
    @Group()
    const val WEEKLY_DISTRIIBUTION = 2
    @Group()
    const val X_DAY_DISTRIIBUTION = 3
}
