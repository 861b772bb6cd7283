/*
 * Declares the contract for launching calls and receiving call data: startCall opens a call with
 * many optional launch flags, and the other members take VoIP info, polling signals, channel,
 * token, session id, push payloads, commands, errors and cancellations.
 */
package com.bytedance.android.xr.xrsdk_api.business

import android.content.Context
import android.net.Uri
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

/**
 * No member has a default body, so an implementation must supply every one.
 */
interface CallLauncher {
    /**
     * enterFrom has no default and follows defaulted parameters, so callers skipping isFromMonitor
     * must name it. A null voipType launches as video.
     */
    fun startCall(
        context: Context,
        conversationId: String,
        voipType: VoipType?,
        isCaller: Boolean,
        calleeRoomId: String?,
        isFromMonitor: Boolean = false,
        enterFrom: String,
        effectId: String? = null,
        bottomUp: Boolean = false,
        shareSticker: Boolean = false,
        clickFrom: String? = null,
        msgText: String? = null,
        secUid: String? = null,
        autoEffect: Boolean? = null,
        autoAccept: Boolean? = null,
        cameraOffStatus: Int? = null,
        onlineDot: Int? = null,
        onlineStatus: String? = null
    )

    fun onVoipInfo(voipInfo: VoipInfoV2)

    fun openUri(context: Context, scheme: Uri)

    /**
     * voipSignal is nullable, so implementations must handle a null signal.
     */
    fun onCallState(voipSignal: PollingType?)

    fun onVoipInfoUpdated(voipInfo: VoipInfoV2)

    fun setChannel(channel: String)

    /**
     * errorMsg is nullable, so an error may arrive without a message.
     */
    fun onError(errorMsg: String?)

    fun onToken(token: String)

    fun onSessionId(sessionId: String)

    fun receivePush(pushContent: String)

    fun receivePushV2(pushContent: String)

    fun onCmd(cmdContentStr: String)

    /** The other side cancelled this call. */
    fun cancelCall(callId: String)
}
