/*
 * Reads the comment_emoji_show_optimization group once, on first use of the object, falling back
 * to DISABLED. It then reports whether that group is anything other than DISABLED.
 */
package com.ss.android.ugc.aweme.comment.experiment

import com.bytedance.ies.abmock.ABMockManager
import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey("comment_emoji_show_optimization")
object CommentEmojiShowExp {
    @Group(isDefault = true)
    const val DISABLED = 0
    @Group
    const val PLAN_ONE = 1
    @Group
    const val PLAN_TWO = 2
    @Group
    const val PLAN_THREE = 3
    @Group
    const val PLAN_FOUR = 4
    const val PLAN_FIVE = 5

    @JvmStatic
    private val value = ABMockManager.getInstance().getIntValue(CommentEmojiShowExp::class.java, true,
        "comment_emoji_show_optimization", 31744, DISABLED)

    /**
     * Any non-zero value counts as enabled, including 5 and values that are not listed.
     */
    @JvmStatic
    fun isEnabled() = value != DISABLED
}
