package com.bytedance.android.xr.xrsdk_api.model

/**
 * State of the running call: its voip info, mode, media, times and talk statistics.
 */
class AvCallInfo {
    var isActive = false
    var voipInfo: VoipInfoV2? = null
    /** 1 for a 1:1 call. */
    var callMode = 1
    var isVideoCall = true
    var isCameraOn = true
    var isAutoAccept = false
    var roomName: String? = null
    var startTime = 0L
    var endTime = 0L
    var elapsedTime = 0L
    var connectTime = 0L
    var connectedDuration = 0L
    var callDurationSeconds = 0L
    var lastUpdateTime = 0L
    var speaking = false
    var speakingDuration = 0L
    var silentDuration = 0L
    var talkDuration = 0L

    fun callType(): String = if (isVideoCall) "video" else "voice"
}
