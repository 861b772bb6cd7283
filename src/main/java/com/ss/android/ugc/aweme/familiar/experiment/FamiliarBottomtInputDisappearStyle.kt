/*
 * Declares the fast_comment_disappear_after_comment experiment with two Int groups, NONE (0) as
 * the default and DISAPPEAR as 1.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey(value = "fast_comment_disappear_after_comment")
object FamiliarBottomtInputDisappearStyle {
    @Group(isDefault = true)
    const val NONE = 0
    @Group
    const val DISAPPEAR = 1
}
