/*
 * Pulls voip info for one multi-person call and turns the reply into a callback result.
 * pullVoipInfo records a start time and sends the request through XrApiManager with a
 * CheckPullVoipCallback. That callback passes a non-null payload to checkPullVoipInfo, and sends a
 * missing payload or a network error to onPullError. checkPullVoipInfo answers the caller's
 * callback itself with null and a code, or hands the matched entry to checkXrUserInfo. Each
 * request gets its own start time and its own one-shot flag, so the duration and failure reports
 * of overlapping pulls stay separate.
 */
package com.bytedance.android.xr.business.pull

import android.os.SystemClock
import com.bytedance.android.xferrari.context.AppLifecycleManager
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.util.ForegroundChecker
import com.bytedance.android.xferrari.network.ErrorData
import com.bytedance.android.xferrari.network.ErrorReportingCallback
import com.bytedance.android.xferrari.network.ResultData
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.business.api.XrApiManager
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.business.incoming.IncomingManager
import org.json.JSONObject
import com.bytedance.android.xr.xrsdk_api.business.PollingType
import com.bytedance.android.xr.xrsdk_api.business.VoipInfoWithUser
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.PullRequest
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import kotlin.jvm.internal.Ref

class MultiPullMessageHelper : BasePullMessageHelper() {
    override val tag = "XrMultiPullMessageHelper"

    /**
     * Bound to a single pull request: startTime is the elapsedRealtime taken just before sending,
     * and called is created fresh per request in pullVoipInfo.
     */
    class CheckPullVoipCallback(
            private val helper: MultiPullMessageHelper,
            private val callId: Long,
            private val callback: (VoipInfoWithUser?, Int?) -> Unit,
            private val pullMsgReason: PollingType,
            private val startTime: Long,
            private val called: Ref.BooleanRef
    ) : ErrorReportingCallback<ResultData<List<VoipInfoV2>>>() {
        override fun onSuccess(data: ResultData<List<VoipInfoV2>>?) {
            XrLogger.log(tag = helper.tag, msg = "checkPullVoipInfo onSuccess $data")
            // A null result, or a result whose data is null, goes to the error path, with
            // ErrorData built from that result.
            data?.data?.let {
                helper.checkPullVoipInfo(
                        callId,
                        it, callback
                )
            } ?: helper.onPullError(callId, ErrorData.fromResult(data), pullMsgReason, callback)
            // The monitor records success whenever onSuccess runs, including when the payload was
            // null and onPullError was taken.
            XrRtcMonitorHelper.reportVoipApi(
                    duration = (SystemClock.elapsedRealtime() - startTime).toInt(),
                    isSuccess = true,
                    voipType = "pull"
            )
        }

        override fun onError(errorData: ErrorData) {
            // The base class's error handling runs only while the rtc manager reports ringing.
            if (helper.rtcManager.isRinging()) {
                super.onError(errorData)
            }
            XrLogger.log(tag = helper.tag, msg = "checkPullVoipInfo onError $errorData")
            // onPullError, and so the caller's callback, runs on every onError call; the flag
            // below only limits the monitor report to the first one.
            helper.onPullError(callId, errorData, pullMsgReason, callback)
            if (called.element) return
            called.element = true
            // The server code is kept only for HTTP 200, e.g. httpCode 200 with errorCode 12 gives
            // 12, while httpCode 500 gives -1.
            val innerCode = if (errorData.httpCode == 200) errorData.errorCode else -1
            XrRtcMonitorHelper.reportVoipApi(
                    duration = (SystemClock.elapsedRealtime() - startTime).toInt(),
                    isSuccess = false,
                    errorCode = innerCode,
                    errorIntervalCode = errorData.httpCode,
                    voipType = "pull"
            )
        }
    }

    /**
     * Common failure path, which shows a toast only in the foreground. It reports a call end
     * unless the pull came from cold start or reconnect, and answers the callback with null and
     * 3003. It then reports the abandoned call with whether the app is in the background and
     * whether the current activity is a call page.
     */
    fun onPullError(callId: Long, errorData: ErrorData, pullMsgReason: PollingType, callback: (VoipInfoWithUser?, Int?) -> Unit) {
        if (ForegroundChecker.isForeground()) {
            ToastUtils.showToastText("pullVoip 失败")
        }
        XrLogger.log(tag = tag, msg = "pullVoip error $errorData")
        if (pullMsgReason != PollingType.COLD_START && pullMsgReason != PollingType.RE_CONN) {
            XrRtcMonitorHelper.reportVideoCallEnd(
                    roomId = callId.toString(),
                    rtcUserRole = "callee",
                    videoCallEndReason = "5",
                    callState = "0",
                    roomJoinState = "0",
                    params = JSONObject().put("error_code", "308").put("error_sub_code", "10000")
            )
        }
        callback(null, 3003)
        val pullType = if (pullMsgReason == PollingType.WS) "ws" else "pull"
        // "0" means the app is in the foreground and "1" means it is in the background.
        var bgDistance = if (AppLifecycleManager.getInstance().isAppForeground()) {
            "0"
        } else {
            "1"
        }
        var isTopActivity = if (IncomingManager.instance.isActivityCallPage(AppLifecycleManager.getInstance().getCurrentActivity())) {
            "1"
        } else {
            "0"
        }
        val callType = XrRtcMonitorHelper.getChatTypeByValue(CallType.Call_TYPE_MULT.value)
        XrRtcMonitorHelper.reportRtcAbandonShowCall(
                callId.toString(),
                pullType,
                bgDistance,
                isTopActivity,
                "pull",
                callType,
                "callee",
                RtcLifecycle.getInstance()?.voipInfo?.call_info?.room_id
        )
    }

    fun checkPullVoipInfo(
            callId: Long,
            list: List<VoipInfoV2>?,
            callback: (VoipInfoWithUser?, Int?) -> Unit
    ) {
        // Covers both a null and an empty list: the pull session for this id is cleared and the
        // callback gets null and 4.
        if (list.isNullOrEmpty()) {
            clearPullSession(callId.toString())
            callback(null, 4)
            return
        }
        // the call id is already in a 1v1 call: hand over the calling or ringing infos instead
        if (callManager.getCallPolicy().isAllowed(callId.toString())) {
            // Only entries whose individual status is CALLING or RINGING are forwarded; the
            // callback then gets null and 5 however many were forwarded, including none.
            for (voipInfo in list) {
                if (voipInfo.individual?.status == VoipStatus.CALLING.value
                        || voipInfo.individual?.status == VoipStatus.RINGING.value) {
                    callManager.callLauncher.onVoipInfo(voipInfo)
                }
            }
            callback(null, 5)
            return
        }
        // Otherwise the entry for callId is picked from the list and passed, with the callback, to
        // checkXrUserInfo.
        checkXrUserInfo(findVoipInfo(callId, list), callback)
    }

    fun pullVoipInfo(
            callId: Long,
            callType: Int,
            pullMsgReason: PollingType,
            callback: (VoipInfoWithUser?, Int?) -> Unit
    ) {
        XrLogger.log(tag = tag, msg = "checkPullVoipInfo pullMsgReason:$pullMsgReason")
        val startTime = SystemClock.elapsedRealtime()
        val called = Ref.BooleanRef().apply { element = false }
        val pullCallback = CheckPullVoipCallback(this, callId, callback, pullMsgReason, startTime, called)
        XrApiManager.pullXrApiV3(PullRequest(callId, XrUserManager.getCurrentUserId(), callType), pullCallback)
    }
}
