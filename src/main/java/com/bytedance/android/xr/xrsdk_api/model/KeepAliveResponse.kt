package com.bytedance.android.xr.xrsdk_api.model

import com.google.gson.annotations.SerializedName

/**
 * Seconds until the next keep-alive; 0 or less stops the loop.
 */
data class KeepAliveResponse(@SerializedName("interval") val interval: Long? = null)
