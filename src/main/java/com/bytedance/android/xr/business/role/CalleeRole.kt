/*
 * Turns an incoming call's VoIP info into CallParams for the answering side, or hands an
 * already-joined call's info to the RTC service's handler. startCall succeeds only while the call
 * is calling or ringing and RTC is prepared for that call id. StartResultHandler adapts a
 * two-argument result callback: on data it re-enters startCall, and otherwise it maps reason codes
 * to failures.
 */
package com.bytedance.android.xr.business.role

import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.params.CallParams
import com.bytedance.android.xr.rtc.XrRtcManager
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.business.VoipInfoWithUser
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus

class CalleeRole(private val callId: String) : CallRole() {

    val logTag = "XrCalleeRole"

    override
    fun startCall(
        voipInfo: VoipInfoV2?,
        imUidList: List<Long>?,
        callback: StartCallback,
        callListener: CallListener?
    ) {
        XrLogger.log(tag = logTag,
            msg = "[checkAndStartActivity] callId: $callId, imUidList: $imUidList, cameraOff=${voipInfo?.call_info?.camera_off}")
        // Inputs handled neither here nor in the ONTHECALL branch below end without the callback
        // ever being invoked.
        if (voipInfo != null) {
            val isCallingStatus = (voipInfo.status == VoipStatus.CALLING.value) || (voipInfo.status == VoipStatus.RINGING.value)
            if (isCallingStatus && XrRtcManager.getInstance().isRtcPrepared(voipInfo.callId)) {
                val callParams = buildParams(voipInfo, callListener)
                callback.onSuccess(callParams, voipInfo)
                return
            }
        }
        // The info is forwarded only when it belongs to the call the room service currently holds,
        // with the ids compared as strings; the callback is not invoked in this branch.
        if (voipInfo?.status == VoipStatus.ONTHECALL.value && (voipInfo.callId == XrServices.roomService.getCurrentCallId()?.toString())) {
            rtcService.getVoipInfoHandler().onVoipInfo(voipInfo)
        }
    }

    private fun buildParams(voipInfo: VoipInfoV2, callListener: CallListener?): CallParams {
        val callParamsBuilder = CallParams.Builder()
        callParamsBuilder.roomId = voipInfo.roomId.toString()
        val callInfo = voipInfo.call_info
        // With no call_info, this becomes the text "null".
        callParamsBuilder.conversationId = callInfo?.con_short_id.toString()
        callParamsBuilder.isCaller = false
        callParamsBuilder.callType = voipInfo.callType
        callParamsBuilder.voipInfo = voipInfo
        callParamsBuilder.listener = callListener
        callParamsBuilder.callTypeTag = getCallTypeTag(callParamsBuilder.callType)
        // Falls back to -1 when the sender id is absent; camera-off likewise falls back to 0.
        callParamsBuilder.shareSticker = voipInfo.fromImUid ?: -1
        callParamsBuilder.imUidList = callInfo?.participants?.map { it.im_user_id }?.toLongArray()
        callParamsBuilder.cameraOffStatus = callInfo?.camera_off ?: 0
        return callParamsBuilder.build()
    }

    inner class StartResultHandler(private val callback: StartCallback) :
        Function2<VoipInfoWithUser?, Int?, Unit> {
        override fun invoke(voipInfoWithUser: VoipInfoWithUser?, reason: Int?) {
            voipInfoWithUser?.apply {
                // userModel is passed in as the CallListener, and imUidList is null because
                // startCall on this side reads uids from participants.
                startCall(voipInfoWithUser.voipInfo, null, callback, voipInfoWithUser.userModel)
            } ?: kotlin.run {
                // Only reason codes 5, 3 and 6 map to a failure; any other code, or null, leaves
                // the callback uncalled.
                when (reason) {
                    5 -> {
                        callback.onFailure(StartFailReason.OCCUPIED)
                    }
                    3 -> {
                        callback.onFailure(StartFailReason.RTC_NO_FRIEND)
                    }
                    6 -> {
                        callback.onFailure(StartFailReason.RTC_PULL_ERROR)
                    }
                }
            }
        }

    }

}
