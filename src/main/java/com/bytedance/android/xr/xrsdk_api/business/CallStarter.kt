/*
 * Starts calls from user ids, a room id and RTC details, opens call URIs, reports idle and in-call
 * state, and resets.
 */
package com.bytedance.android.xr.xrsdk_api.business

import android.content.Context
import android.net.Uri

interface CallStarter {
    /**
     * token, rtcChannel, cameraOff and extraJson are nullable, so a call can start without them.
     */
    fun startCall(
        context: Context,
        fromUserId: Long,
        toUserId: Long,
        roomId: String,
        token: String?,
        rtcChannel: String?,
        callType: Int,
        cameraOff: Int?,
        extraJson: String?
    )

    fun isIdle(): Boolean

    fun openUri(context: Context, callUri: Uri?)

    fun isInCall(): Boolean
    fun reset()
}
