/*
 * Routes a voip pull to a helper by call type, or, when no specific call is named, pulls all of
 * the current user's voip infos at once. pullByCallType sends 1v1 and multi calls to two helper
 * instances held for the life of this object. A null or zero id, or Call_TYPE_ALL, takes the sync
 * path instead. That path picks one calling or ringing entry with selectPullTarget and gives it,
 * as a one-element list, to the helper for its call type. With no target, it ends any active
 * incoming call. Both paths time the request and report it to the monitor.
 */
package com.bytedance.android.xr.business.pull

import android.os.SystemClock
import com.bytedance.android.xferrari.network.ErrorData
import com.bytedance.android.xferrari.network.ErrorReportingCallback
import com.bytedance.android.xferrari.network.ResultData
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.business.api.XrApiManager
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.xrsdk_api.business.PollingType
import com.bytedance.android.xr.xrsdk_api.business.VoipInfoWithUser
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.PullRequest
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import kotlin.jvm.internal.Ref

object PullEntrance {

    private val oneOnOneHelper = Pull1V1Helper()
    private val multiHelper = MultiPullMessageHelper()
    private val TAG = "XrPullEntrance"

    fun pullByCallType(
            callId: Long?,
            callType: CallType,
            pullMsgReason: PollingType,
            callback: (VoipInfoWithUser?, Int?) -> Unit
    ): Unit {
        // Checked before the when, so Call_TYPE_ALL with a valid id still syncs everything rather
        // than pulling that id.
        if (callId == null || callId == 0L || CallType.Call_TYPE_ALL == callType) {
            pullXrApiSysInternal(null, pullMsgReason, callback)
            return
        }
        // Any other call type sends no request and never invokes the callback.
        when (callType) {
            CallType.Call_TYPE_1V1 -> {
                oneOnOneHelper.pullVoipInfo(callId, CallType.Call_TYPE_1V1.value, pullMsgReason, callback)
            }
            CallType.Call_TYPE_MULT -> {
                multiHelper.pullVoipInfo(callId, CallType.Call_TYPE_MULT.value, pullMsgReason, callback)
            }
            else -> {
            }
        }
    }

    @JvmStatic
    private fun pullXrApiSysInternal(
            callId: Long?,
            pullMsgReason: PollingType,
            callback: (VoipInfoWithUser?, Int?) -> Unit
    ) {
        XrLogger.log(tag = TAG, msg = "sysByPullMsg")
        val startTime = SystemClock.elapsedRealtime()
        val called = Ref.BooleanRef().apply { element = false }
        val xrApiCallback = object : ErrorReportingCallback<ResultData<List<VoipInfoV2>>>() {
            override fun onSuccess(data: ResultData<List<VoipInfoV2>>?) {
                XrLogger.log(tag = TAG, msg = "sysByPullMsg onSuccess $data")
                // A null result or payload leaves voipV2 null, so the incoming-call cleanup below
                // runs in that case too.
                val voipV2 = data?.data?.let { selectPullTarget(it) }
                voipV2?.let {
                    // A target whose callType is neither 1v1 nor multi is not dispatched, and
                    // because voipV2 is non-null the cleanup is skipped as well, leaving the
                    // callback uninvoked.
                    if (it.callType == CallType.Call_TYPE_1V1.value) {
                        oneOnOneHelper.checkPullVoipInfo(
                                it.callId.toLong(),
                                listOf(it), callback
                        )
                    } else if (it.callType == CallType.Call_TYPE_MULT.value) {
                        multiHelper.checkPullVoipInfo(
                                it.callId.toLong(),
                                listOf(it), callback
                        )
                    }
                }
                // No calling or ringing entry for this user means any incoming call still shown is
                // stale, so it is ended with the room id it holds.
                if (voipV2 == null) {
                    val incomingManager = IncomingManager.instance
                    if (incomingManager.isActive()) {
                        val finder = incomingManager.incomingController
                        val roomId = finder.voipInfo?.call_info?.room_id
                        XrLogger.log(roomId, "rtc-incoming", "ensureCallEnd")
                        incomingManager.onCallEnd(roomId)
                    }
                }
                XrRtcMonitorHelper.reportVoipApi(
                        roomId = voipV2?.call_info?.room_id,
                        duration = (SystemClock.elapsedRealtime() - startTime).toInt(),
                        isSuccess = true,
                        voipType = "pull_all"
                )
            }

            // This error path only logs and reports once; unlike the per-type helpers, it does not
            // call the callback or show a toast.
            override fun onError(errorData: ErrorData) {
                XrLogger.log(tag = TAG, msg = "sysByPullMsg onError $errorData")
                if (!called.element) {
                    called.element = true
                    val innerCode = if (errorData.httpCode == 200) errorData.errorCode else -1
                    XrRtcMonitorHelper.reportVoipApi(
                            duration = (SystemClock.elapsedRealtime() - startTime).toInt(),
                            isSuccess = false,
                            errorCode = innerCode,
                            errorIntervalCode = errorData.httpCode,
                            voipType = "pull_all"
                    )
                }
            }
        }
        val pullRequest = PullRequest(
                roomId = callId,
                userId = XrUserManager.getCurrentUserId(),
                callStatus = null
        )
        XrApiManager.pullXrApiV3(pullRequest, xrApiCallback)
    }

    @JvmStatic
    fun selectPullTarget(list: List<VoipInfoV2>): VoipInfoV2? {
        val resultList = ArrayList<VoipInfoV2>()
        list.forEach {
            if (it.individual?.status == VoipStatus.CALLING.value
                    || it.individual?.status == VoipStatus.RINGING.value) {
                resultList.add(it)
            }
        }
        val targetVoip = resultList.firstOrNull()
        val hostId = targetVoip?.fromImUid
        val currentUserId = XrUserManager.getCurrentUserId()
        return when {
            hostId == null -> targetVoip
            hostId == currentUserId -> null
            else -> targetVoip
        }
    }
}
