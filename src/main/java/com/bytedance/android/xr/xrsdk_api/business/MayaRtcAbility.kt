package com.bytedance.android.xr.xrsdk_api.business

import android.content.Context
import android.net.Uri

/**
 * The call SDK's entry for the host: place a call, open a call link (a call push or deep link),
 * ask whether calls are available or one is in progress, and clean up on logout.
 */
interface MayaRtcAbility {
    fun startCall(
        context: Context,
        loginUid: Long,
        toUid: Long,
        toSecUid: String,
        clickFrom: String,
        enterFrom: String?,
        callType: Int,
        pairDuration: Int?,
        matchFeatures: String?
    )

    fun openUri(context: Context, uri: Uri)

    fun isAvailable(): Boolean

    fun isInCall(): Boolean

    fun stop()
}
