/*
 * Request body naming the call to join, sent as call_id.
 */
package com.bytedance.android.xr.xrsdk_api.model

import com.google.gson.annotations.SerializedName

data class MultiJoinRoomRequest(@SerializedName("call_id") val callId: Long)
