package com.bytedance.android.xr.business.push

import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.event.PushVoipEventReporter
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.utils.UidUtils
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.PushVoipContentV2
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus

abstract class PushCallRouter : CallRouter() {
    abstract fun canHandle(): Boolean
    abstract fun onCalling(content: PushVoipContentV2)
    abstract fun onRinging(content: PushVoipContentV2)
    abstract fun onAccepted(content: PushVoipContentV2)
    abstract fun onCancelled(content: PushVoipContentV2)
    /**
     * CALLING is handled first, then the status handlers run. Listeners are always notified, even
     * when no handler matches.
     */
    fun onPushMessage(pushVoipContentV2: PushVoipContentV2) {
        // When this router can't handle the push, nothing runs, not even listener notification.
        if (!canHandle()) return
        val incomingView = IncomingManager.instance.getCall()
        // If no incoming view is shown and the push has no callId, null == null makes this true.
        val isIncomingView = incomingView?.call_id == pushVoipContentV2.callId
        // A repeated CALLING push for a room that exists, or for the call already shown, is
        // neither reported nor passed to onCalling.
        val isRoomExist = XrServices.roomService.containsRoom(pushVoipContentV2.callId?.toString()) || isIncomingView
        val category = pushVoipContentV2.type
        val pairKey = UidUtils.buildUidKey(pushVoipContentV2.fromImUid, pushVoipContentV2.toImUid)
        if (VoipStatus.CALLING.value == pushVoipContentV2.status && !isRoomExist) {
            PushVoipEventReporter.reportVoipPush(VoipInfoV2(
                pushVoipContentV2.call_info,
                pushVoipContentV2.individual
            ),"ws")
            onCalling(pushVoipContentV2)
        }
        // CANCELLED and UNAVAILABLE share one handler.
        if (VoipStatus.CANCELLED.value == pushVoipContentV2.status ||
            VoipStatus.UNAVAILABLE.value == pushVoipContentV2.status
        ) onCancelled(pushVoipContentV2)
        else if (VoipStatus.RINGING.value == pushVoipContentV2.status) onRinging(pushVoipContentV2)
        else if (VoipStatus.ACCEPTED.value == pushVoipContentV2.status) onAccepted(pushVoipContentV2)
        notifyCallStatus(
            pushVoipContentV2.callIdStr,
            pairKey,
            VoipType.fromValue(category),
            VoipStatus.fromValue(pushVoipContentV2.status),
            isCalleeRecording = pushVoipContentV2.call_info?.let { voipInfo ->
                voipInfo.participants?.filter {
                    // Uses the first participant who is not the current user. Missing call info,
                    // or no such participant, gives false. Only is_recording == 1 counts as true.
                    it.im_user_id != XrUserManager.getCurrentUserId()
                }?.firstOrNull()?.is_recording==1
            } ?: false,
            pushVoipContentV2.call_info?.features
        )
    }

    override fun check(voipInfo: VoipInfoV2) {
        onPushMessage(PushVoipContentV2(voipInfo.call_info, voipInfo.individual))
    }

    /**
     * Final: always reports the 1v1 chat type.
     */
    final override fun getCallType(): String {
        return XrRtcMonitorHelper.getChatTypeByValue(CallType.Call_TYPE_1V1.value)
    }
}
