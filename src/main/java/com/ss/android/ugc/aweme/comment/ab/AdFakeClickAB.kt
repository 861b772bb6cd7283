/*
 * Declares the ad_fake_click experiment's two boolean groups, with false marked as the default
 * group.
 */
package com.ss.android.ugc.aweme.comment.ab

import com.bytedance.ies.abmock.annotations.ABKey
import com.bytedance.ies.abmock.annotations.Group

@ABKey("ad_fake_click")
object AdFakeClickAB {
    @Group
    const val JUMP_TO_WEB = true

    @Group(isDefault = true)
    const val DEFAULT = false
}
