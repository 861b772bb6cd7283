package com.bytedance.android.xr.xrsdk_api.model

import com.google.gson.annotations.SerializedName

/**
 * Asks for the calls of a user (pull v3): one call when roomId (the call id) is given, else all
 * of the user's calls in progress.
 */
data class PullRequest(
    @SerializedName("call_id") val roomId: Long?,
    @SerializedName("im_user_id") val userId: Long,
    @SerializedName("call_type") val callStatus: Int?
)
