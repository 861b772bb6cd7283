package com.bytedance.android.xr.xrsdk_api

/**
 * Fixed feature switches of this SDK build.
 */
object XrSdkConfig {
    @JvmStatic
    fun isAutoFocusEnabled() = true

    @JvmStatic
    fun isDualPreviewEnabled() = true

    @JvmStatic
    fun isTopBannerStyle() = true

    @JvmStatic
    fun isAudioOnlySupported() = true
}
