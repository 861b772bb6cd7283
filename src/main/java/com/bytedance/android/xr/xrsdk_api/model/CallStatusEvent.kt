package com.bytedance.android.xr.xrsdk_api.model

/**
 * Posted to the host when the call screen is about to open (status 1).
 */
data class CallStatusEvent(val status: Int)
