package com.bytedance.android.xr.business.floatanimation

/**
 * Preview features of this build: the call opens in the big/small window layout, not half/half.
 */
object PreviewFeatureCheck {
    @JvmStatic
    fun isBalancedScreenDefault() = false
}
