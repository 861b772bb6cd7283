package com.bytedance.android.xr.xrsdk_api.base.a

/**
 * Told when the host's splash ad has ended.
 */
interface ActionCallback {
    fun onSplashAdEnd()
}
