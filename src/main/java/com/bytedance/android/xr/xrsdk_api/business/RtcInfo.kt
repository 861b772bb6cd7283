/*
 * Queries that can be made of the running call: its voip info and type, its room id and name,
 * microphone, camera and network state, whether a live session runs, and elapsed and talk time.
 * Every method is abstract, so the values and their units come from the implementer.
 */
package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

/**
 * Read side of the running call.
 */
interface RtcInfo {
    fun getVoipInfo(): VoipInfoV2?
    fun getCallType(): String
    fun isVideoCall(): Boolean
    fun getCallTypeEnum(): CallType
    fun isRtcSupported(): Boolean
    fun getRoomId(): String
    fun isCallType(callType: String?): Boolean
    fun isInRtcCall(): Boolean
    fun isMicrophoneOn(): Boolean
    fun isCameraOn(): Boolean
    fun isCameraOff(): Boolean
    fun isNetworkAvailable(): Boolean
    fun isLiveRunning(): Boolean
    fun isSingleCall(): Boolean
    fun isCallActive(): Boolean
    fun getElapsedTime(): Long
    fun getCallDurationSeconds(): Long
    fun getRoomName(): String
    fun getFormattedRoomName(): String
}
