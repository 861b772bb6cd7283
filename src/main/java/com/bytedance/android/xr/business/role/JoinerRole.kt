/*
 * Handles joining an existing group call. JoinRoomCallback receives the join request's result,
 * feeds the returned VoIP info to the RTC service's handler, and then calls startCall. startCall
 * builds group CallParams only if the current user is among the participants and RTC is prepared
 * for that call. Any request error is reported as JOIN_ROOM_PARTICIPANTS_FULL after a toast.
 */
package com.bytedance.android.xr.business.role

import com.bytedance.android.xferrari.network.ErrorData
import com.bytedance.android.xferrari.network.ErrorReportingCallback
import com.bytedance.android.xferrari.network.ResultData
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.business.params.CallParams
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.rtc.XrRtcManager
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

class JoinerRole(private val callId: String) : CallRole() {

    val logTag = "XrJoinerRole"

    override
    fun startCall(
        voipInfo: VoipInfoV2?,
        imUidList: List<Long>?,
        callback: StartCallback,
        callListener: CallListener?
    ) {
        XrLogger.log(tag = logTag,
            msg = "[checkAndStartActivity] callId: $callId, imUidList: $imUidList, cameraOff=${voipInfo?.call_info?.camera_off}")
        // When voipInfo is null or isSelfInCall is false, startCall returns without invoking the
        // callback.
        if (voipInfo != null && isSelfInCall(voipInfo)) {
            // isSelfInCall returns false when call_info is null, so it is non-null by this
            // point.
            val callinfo = voipInfo.call_info!!
            val nimUidList = callinfo.transformToImUidList()
            val callParamsBuilder = CallParams.Builder()
            callParamsBuilder.roomId = voipInfo.roomId.toString()
            callParamsBuilder.conversationId = callinfo.con_short_id.toString()
            callParamsBuilder.isCaller = false
            // The type is forced to group regardless of voipInfo.callType, so the tag is always
            // the group one.
            callParamsBuilder.callType = CallType.Call_TYPE_MULT.value
            callParamsBuilder.voipInfo = voipInfo
            callParamsBuilder.listener = callListener
            callParamsBuilder.callTypeTag = getCallTypeTag(callParamsBuilder.callType)
            // The uid list comes from call_info, not from the imUidList argument, which is only
            // logged.
            callParamsBuilder.imUidList = nimUidList.toLongArray()
            callParamsBuilder.shareSticker = voipInfo.fromImUid ?: -1
            callParamsBuilder.cameraOffStatus = voipInfo.call_info?.camera_off ?: 0
            callback.onSuccess(callParamsBuilder.build(), voipInfo)
        }

    }

    private fun isSelfInCall(voipInfo: VoipInfoV2): Boolean {
        // Null call_info or participants returns false at once; otherwise the current user must
        // appear at least once.
        val imUidList = voipInfo.call_info?.participants?.filter { it.im_user_id == XrUserManager.getCurrentUserId() } ?: return false
        return imUidList.isNotEmpty() && XrRtcManager.getInstance().isRtcPrepared(voipInfo.callId)
    }

    class JoinRoomCallback(
        private val joinerRole: JoinerRole,
        private val imUidList: List<Long>?,
        private val callback: StartCallback
    ) : ErrorReportingCallback<ResultData<VoipInfoV2>>() {

        override fun onSuccess(data: ResultData<VoipInfoV2>?) {
            XrLogger.log(tag = joinerRole.logTag, msg = "joinRoomXrApi onSuccess $data")
            // A response with no payload ends here silently, so the caller's callback never fires.
            data?.data?.let {
                // The handler receives the info whether or not startCall then succeeds.
                joinerRole.rtcService.getVoipInfoHandler().onVoipInfo(it)
                joinerRole.startCall(it, imUidList, callback)
            }
        }

        override fun onError(errorData: ErrorData) {
            // Every error, whatever its cause, maps to the same failure reason.
            super.onError(errorData)
            XrLogger.log(tag = joinerRole.logTag, msg = "joinRoomXrApi onError $errorData")
            ToastUtils.showToast(2131573387)
            callback.onFailure(StartFailReason.JOIN_ROOM_PARTICIPANTS_FULL)
        }

    }
}
