/*
 * Declares the fast_comment_lottie experiment as two Int groups, with NONE (0) as the default and
 * ENABLE as 1.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey(value = "fast_comment_lottie")
object FamiliarBottomInputAnimationExperiment {
    @Group(isDefault = true)
    const val NONE = 0
    @Group
    const val ENABLE = 1
}
