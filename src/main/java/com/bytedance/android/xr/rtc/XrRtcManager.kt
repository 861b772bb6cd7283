package com.bytedance.android.xr.rtc

import com.bytedance.android.xr.business.rtcmanager.RtcEngineFacade
import com.bytedance.android.xr.xrsdk_api.business.CallInfo
import com.bytedance.android.xr.xrsdk_api.business.IBusinessServices
import my.maya.core.service.registry.ServiceRegistry

/**
 * Whether the RTC side can take a call: it is free, or already set up for that very call.
 */
class XrRtcManager private constructor() {

    fun isRtcPrepared(callId: String?): Boolean {
        val room: CallInfo = ServiceRegistry.get(IBusinessServices::class.java)?.callInfo ?: return true
        if (!room.hasUsed() || RtcEngineFacade.engine == null) {
            return true
        }
        return callId != null && (room.isCurrentRoom(callId) || room.getCurrentCallId()?.toString() == callId)
    }

    /** The call screen showed the call's end; set back when the next call enters. */
    private var callEnded = false

    /** My video shows on the call screen (or an effect runs on it). */
    var videoActive = false
        private set

    fun setCallEnded(ended: Boolean) {
        callEnded = ended
    }

    fun setVideoActive(active: Boolean) {
        videoActive = active
    }

    /**
     * A call is dialling, ringing, being answered or talking, and its end was not shown yet.
     */
    fun isCallAlive(): Boolean =
        !callEnded && (RtcEngineFacade.isCallingOrRinging() || RtcEngineFacade.isAccepted() || RtcEngineFacade.isOnTheCall())

    companion object {
        private val manager = XrRtcManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
