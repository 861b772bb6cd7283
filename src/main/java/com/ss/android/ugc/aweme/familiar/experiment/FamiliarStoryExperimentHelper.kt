/*
 * Reads three familiar-story experiment values from ABMockManager on each call, each under its own
 * key and with the default group of the matching experiment object as the fallback.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.ABMockManager

object FamiliarStoryExperimentHelper {
    /**
     * Returns the raw Int, so callers also get any value outside the declared groups.
     */
    fun getStoryFeedDistribution():Int {
        return ABMockManager.getInstance().getIntValue(StoryFeedDistributionExperiment::class.java,
        true, "story_feed_distribution", 31744, StoryFeedDistributionExperiment.NONE)
    }

    /**
     * Any value other than STORY_VERTICAL_LIST, including undeclared ones, yields false, which is
     * the horizontal default.
     */
    fun isVerticalListStyle(): Boolean {
        val value = ABMockManager.getInstance().getIntValue(FamiliarStoryPlayerStyleExperiment::class.java,
                true, "familiar_story_player_style", 31744, FamiliarStoryPlayerStyleExperiment.STORY_HORIZONTAL_LIST)
        return value == FamiliarStoryPlayerStyleExperiment.STORY_VERTICAL_LIST
    }

    fun getProfileShowStyle(): Int {
        val value = ABMockManager.getInstance().getIntValue(FamiliarStoryProfileStyleExperiment::class.java,
                true, "familiar_story_profile_show_style", 31744, FamiliarStoryProfileStyleExperiment.STORY)
        return value
    }
}
