/*
 * Declares the enable_new_follow_anim experiment as two Boolean groups, with DISABLE (false)
 * marked as the default group.
 */
package com.ss.android.ugc.aweme.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey(value = "enable_new_follow_anim")
object FollowAvatarExperiment {
    @Group(isDefault = true)
    val DISABLE = false

    @Group()
    val ENABLE = true
}
