/*
 * Defines the base that the caller, callee and joiner roles extend. Each role turns call data into
 * CallParams and reports through StartCallback, either onSuccess with the params and VoIP info or
 * onFailure with a StartFailReason. The base supplies the shared RTC service and the call-type tag
 * helper.
 */
package com.bytedance.android.xr.business.role

import com.bytedance.android.xr.business.params.CallParams
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.business.IXrRtcService
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import my.maya.core.service.registry.ServiceRegistry as ServiceManager

abstract class CallRole {

    /**
     * Resolved from the registry on first access and reused after that; if the registry returns
     * null or another type, the cast throws at that first use.
     */
    protected val rtcService: IXrRtcService by lazy {
        ServiceManager.getService(IXrRtcService::class.java) as IXrRtcService
    }

    abstract fun startCall(
        voipInfo: VoipInfoV2?,
        imUidList: List<Long>?,
        callback: StartCallback,
        callListener: CallListener? = null
    )

    interface StartCallback {
        fun onSuccess(params: CallParams, voipInfo: VoipInfoV2?)
        fun onFailure(reason: StartFailReason)
    }

    enum class RoleType(value: Int) {
        // 1 发起者 2 接听者 3 加入者
        CALLER(1), CALLEE(2), JOINER(3)
    }

    enum class StartFailReason(value: Int) {
        UNKOWN(0),
        JOIN_ROOM_PARTICIPANTS_FULL(1),
        OCCUPIED(2),
        RTC_NOT_PREPARE(3),
        RTC_PULL_NO_DATA(4),
        RTC_PULL_ERROR(5),
        RTC_NO_FRIEND(6)
    }

    companion object {

        private val TAG = CallRole::class.java.simpleName

        @JvmStatic
        protected fun getCallTypeTag(callType: Int): String = when (callType) {
            CallType.Call_TYPE_1V1.value -> "//av_call"
            CallType.Call_TYPE_MULT.value -> "//av_call_group"
            else -> ""
        }
    }

}
