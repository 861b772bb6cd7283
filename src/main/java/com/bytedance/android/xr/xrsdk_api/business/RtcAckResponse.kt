package com.bytedance.android.xr.xrsdk_api.business

import com.google.gson.annotations.SerializedName

/**
 * The server's receipt for an acknowledged push.
 */
data class RtcAckResponse(@SerializedName("call_id") val callId: Long = 0L)
