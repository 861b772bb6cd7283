package com.bytedance.android.xr.xrsdk_api.model

import com.google.gson.annotations.SerializedName

/**
 * Sets this user's status in a call (patch v2).
 */
data class PatchVoipRequestV2(
    @SerializedName("call_id") val callId: Long?,
    @SerializedName("im_user_id") val peerId: Long,
    @SerializedName("voip_type") val voipType: Int,
    @SerializedName("status") val status: Int,
    @SerializedName("call_type") val callType: Int
)
