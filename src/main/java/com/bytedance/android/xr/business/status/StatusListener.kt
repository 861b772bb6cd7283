/*
 * Receives each call status change with peer, call, media and call-type details.
 */
package com.bytedance.android.xr.business.status

import com.bytedance.android.xr.xrsdk_api.model.VoipStatus

interface StatusListener {
    fun onStatusChanged(status: VoipStatus, peerId: Long, callId: Long, isVideo: Boolean, callType: Int)
}
