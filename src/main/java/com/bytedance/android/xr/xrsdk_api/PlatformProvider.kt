package com.bytedance.android.xr.xrsdk_api

/**
 * Names the host platform, e.g. "douyin".
 */
interface PlatformProvider {
    fun getPlatform(): String
}
