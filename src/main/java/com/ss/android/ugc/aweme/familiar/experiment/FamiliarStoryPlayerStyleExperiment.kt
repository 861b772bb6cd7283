/*
 * Declares the familiar_story_player_style experiment;
 * FamiliarStoryExperimentHelper.isVerticalListStyle compares against STORY_VERTICAL_LIST and falls
 * back to the horizontal default.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey(value = "familiar_story_player_style")
object FamiliarStoryPlayerStyleExperiment {
    @Group(isDefault = true)
    const val STORY_HORIZONTAL_LIST = 0

    @Group()
    const val STORY_VERTICAL_LIST = 1
}
