/*
 * Keep-alive request body: the call id, serialized by Gson as call_id.
 */
package com.bytedance.android.xr.xrsdk_api.model

import com.google.gson.annotations.SerializedName

data class KeepAliveRequest(@SerializedName("call_id") val callId: Long)
