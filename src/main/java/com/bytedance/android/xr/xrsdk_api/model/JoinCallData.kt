package com.bytedance.android.xr.xrsdk_api.model

import java.io.Serializable

/**
 * The room a joiner enters, handed to the call screen as a Serializable extra.
 */
data class JoinCallData(val callId: Long = 0L, val roomId: String? = null) : Serializable
