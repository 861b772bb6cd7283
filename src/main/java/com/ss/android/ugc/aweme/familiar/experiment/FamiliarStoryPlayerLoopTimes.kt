/*
 * Int groups for story_player_triggle_next_loop_times, defaulting to ONE; REPEAT is
 * Integer.MAX_VALUE, the largest Int value.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey(value = "story_player_triggle_next_loop_times")
object FamiliarStoryPlayerLoopTimes {
    @Group(isDefault = true)
    const val ONE = 1
    @Group()
    const val THREE = 3
    @Group()
    const val FIVE = 5
    @Group()
    const val REPEAT = Integer.MAX_VALUE
}
