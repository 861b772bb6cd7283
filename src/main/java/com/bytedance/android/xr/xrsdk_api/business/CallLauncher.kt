package com.bytedance.android.xr.xrsdk_api.business

import android.content.Context
import android.net.Uri
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

interface CallLauncher {
    /**
     * autoAnswer and silent have no default and follow defaulted parameters, so callers skipping
     * sessionId or userId must name them. Passing null for showCallingScreen, cameraOpen or
     * breakupTime differs from omitting them.
     */
    fun startCall(
        context: Context,
        channelName: String,
        voipType: VoipType,
        isVideoCall: Boolean,
        token: String,
        muteOnStart: Boolean,
        sessionId: String = "",
        userId: String? = null,
        autoAnswer: Boolean,
        silent: Boolean,
        interactId: String? = null,
        deviceId: String? = null,
        logFile: String? = null,
        showCallingScreen: Boolean? = false,
        cameraOpen: Boolean? = false,
        breakupTime: Int? = 0,
        callType: Int? = null,
        appChannel: String? = null
    )

    fun onVoipInfo(voipInfo: VoipInfoV2)

    fun openUri(context: Context, scheme: Uri)

    fun onCallState(voipSignal: PollingType)

    fun onVoipInfoUpdated(voipInfo: VoipInfoV2)

    fun setChannel(channel: String)

    fun onError(errorMsg: String)

    fun onToken(token: String)

    fun onSessionId(sessionId: String)
}
