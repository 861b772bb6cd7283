package com.bytedance.android.xr.statemachine

import com.bytedance.android.xr.xrsdk_api.model.VoipStatus

/**
 * A status to report for the call: whether the peer is told (patch to the server) and whether
 * this side caused it.
 */
data class VoipReportData(
    val status: VoipStatus,
    val shouldNotifyPeer: Boolean = true,
    val selfMessage: Boolean = true
)
