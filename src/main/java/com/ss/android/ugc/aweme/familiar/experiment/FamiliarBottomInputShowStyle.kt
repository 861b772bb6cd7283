/*
 * Int groups for fast_comment_appear_time; STRATEGY_1 (0) is the default, and the other two groups
 * hold 500 and 2000.
 */
package com.ss.android.ugc.aweme.familiar.experiment

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

/**
 * 多久后展示底部快速评论输入框
 */
@ABKey(value = "fast_comment_appear_time")
object FamiliarBottomInputShowStyle {
    @Group(isDefault = true)
    const val STRATEGY_1 = 0
    @Group()
    const val STRATEGY_2 = 500
    @Group()
    const val STRATEGY_3 = 2000
}
