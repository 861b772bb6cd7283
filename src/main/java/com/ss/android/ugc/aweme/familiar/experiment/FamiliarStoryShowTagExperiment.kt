/*
 * Two int groups for the familiar_story_show_tag experiment key: HIDE, 0, is the default, and SHOW
 * is 1.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey(value = "familiar_story_show_tag")
object FamiliarStoryShowTagExperiment {
    @Group(isDefault = true)
    const val HIDE = 0
    @Group()
    const val SHOW = 1
}
