package com.bytedance.android.xr.xrsdk_api.business

/**
 * The call's timeouts and outside interruptions (network loss, a phone call).
 */
interface ExceptionApi {
    fun ensureRelease()
}
