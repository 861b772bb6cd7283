/*
 * Int groups for familiar_story_profile_show_style, defaulting to STORY (0);
 * FamiliarStoryExperimentHelper.getProfileShowStyle returns the raw value read under this key.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey(value = "familiar_story_profile_show_style")
object FamiliarStoryProfileStyleExperiment {
    @Group(isDefault = true)
    const val STORY = 0
    @Group()
    const val DAY_STORY_LIST = 1
    @Group()
    const val WEEK_STORY_LIST = 2
}
