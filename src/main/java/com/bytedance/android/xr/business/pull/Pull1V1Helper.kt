/*
 * Pulls the server's call records for one one-to-one call and turns them into a single answer for
 * the caller's callback. pullVoipInfo sends the request, and PullVoipCallback routes the reply.
 * Failures and replies with no data go to onPullError, while data goes to checkPullVoipInfo. That
 * method either lets the call launcher handle calling or ringing entries, or resolves the matching
 * entry's other party through the base helper. The callback's second argument is a code: 6 for a
 * failed pull, 4 for an empty list, 5 when the launcher took over, and null when the answer comes
 * from checkXrUserInfo.
 */
package com.bytedance.android.xr.business.pull

import android.os.SystemClock
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.network.ErrorData
import com.bytedance.android.xferrari.network.ErrorReportingCallback
import com.bytedance.android.xferrari.network.ResultData
import com.bytedance.android.xferrari.util.ForegroundChecker
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.service.XrServiceImpl
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.business.api.XrApiManager
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.xrsdk_api.model.PullRequest
import com.bytedance.android.xr.xrsdk_api.business.PollingType
import com.bytedance.android.xr.xrsdk_api.business.VoipInfoWithUser
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import kotlin.jvm.internal.Ref

class Pull1V1Helper : BasePullMessageHelper() {

    val logTag = "Xr1V1PullMessageHelper"

    /**
     * Holds per-request state; startTime comes from elapsedRealtime, so the reported durations do
     * not shift with wall-clock changes.
     */
    private class PullVoipCallback(val helper: Pull1V1Helper,
                                   val callId: Long, val callback: (VoipInfoWithUser?, Int?) -> Unit,
                                   val pullMsgReason: PollingType,
                                   val startTime: Long, val done: Ref.BooleanRef)
        : ErrorReportingCallback<ResultData<List<VoipInfoV2>>>() {

        /**
         * on error
         *
         * @param errorData error data
         */
        override fun onError(errorData: ErrorData) {
            // The base error handling runs only while a call is in progress; the helper's own
            // handling below runs every time.
            if (helper.rtcManager.isInCall()) {
                super.onError(errorData)
            }
            XrLogger.log(tag = helper.logTag, msg = "checkPullVoipInfo onError $errorData")
            helper.onPullError(callId, errorData, pullMsgReason, callback)

            // done is created false for each request, so the failure metric is sent at most once
            // per request even if onError runs again.
            if (!done.element) {
                done.element = true
                val stopTs = SystemClock.elapsedRealtime()
                val delta = (stopTs - startTime).toInt()
                // the error code is only meaningful when the http request itself succeeded
                val errCode = if (errorData.httpCode == 200) errorData.errorCode else -1
                // For example, httpCode 500 with errorCode 12 reports errorCode -1 and
                // errorIntervalCode 500.
                XrRtcMonitorHelper.reportVoipApi(duration = delta, isSuccess = false, errorCode = errCode, errorIntervalCode = errorData.httpCode, voipType = "pull")
            }
        }

        override fun onSuccess(data: ResultData<List<VoipInfoV2>>?) {
            XrLogger.log(tag = "${helper.logTag}", msg = "checkPullVoipInfo onSuccess $data")
            // A reply without a data list is answered as an error through onPullError, yet the API
            // metric below is still sent as a success.
            data?.data?.let {
                helper.checkPullVoipInfo(callId, it, callback)
            } ?: kotlin.run {
                helper.onPullError(
                    callId,
                    ErrorData.fromResult(data),
                    pullMsgReason,
                    callback
                )
            }
            val stopTs = SystemClock.elapsedRealtime()
            XrRtcMonitorHelper.reportVoipApi(duration = (stopTs - startTime).toInt(), isSuccess = true, voipType = "pull")
        }
    }

    fun onPullError(
        callId: Long,
        errorData: ErrorData,
        pullMsgReason: PollingType,
        callback: (VoipInfoWithUser?, Int?) -> Unit
    ) {
        // The toast shows only in the foreground. Every error is still logged, reported as a
        // failed pull and answered with no info and code 6.
        if (ForegroundChecker.isForeground()) {
            ToastUtils.showToastText(
                "pullVoip 失败, ${errorData.errorCode}, ${errorData.throwable?.message}"
            )
        }
        XrLogger.log(tag = logTag, msg = "pullVoip error $errorData")
        reportPull(callId, pullMsgReason, false)
        return callback(null, 6)
    }

    fun checkPullVoipInfo(
        callId: Long,
        voipInfoList: List<VoipInfoV2>?,
        callback: (VoipInfoWithUser?, Int?) -> Unit
    ) {
        // Nothing came back for this call, so any room or ringing tied to it is torn down before
        // answering with code 4.
        if (voipInfoList.isNullOrEmpty()) {
            clearPullSession(callId.toString())
            return callback(null, 4)
        }

        // When the call policy allows this id, each entry in CALLING or RINGING state goes to the
        // launcher. The callback then gets code 5 with no info, and the pull is reported as
        // successful under MANUAL, not under the request's own reason.
        if (XrServiceImpl.getCallPolicy().isAllowed(callId.toString())) {
            voipInfoList.forEach {
                if (it.individual?.status == VoipStatus.CALLING.value ||
                    it.individual?.status == VoipStatus.RINGING.value) {
                    callManager.callLauncher.onVoipInfo(it)
                }
            }
            callback(null, 5)
            reportPull(callId, defaultReason, true)
            return
        }

        // Otherwise the list must contain an entry for callId, because findVoipInfo throws when
        // none matches.
        val xrCallInfo = BasePullMessageHelper.findVoipInfo(callId, voipInfoList)
        checkXrUserInfo(xrCallInfo, callback)
    }

    fun pullVoipInfo(
        callId: Long,
        callType: Int,
        pullMsgReason: PollingType,
        callback: (VoipInfoWithUser?, Int?) -> Unit
    ) {
        XrLogger.log(tag = logTag, msg = "checkPullVoipInfo pullMsgReason:$pullMsgReason")
        // Start time and the done flag are created fresh for each request and travel inside its
        // callback object.
        val startTime = SystemClock.elapsedRealtime()
        val done = Ref.BooleanRef().apply { element = false }
        XrApiManager.pullXrApiV3(
            PullRequest(callId, XrUserManager.getCurrentUserId(), callType),
            PullVoipCallback(this, callId, callback, pullMsgReason, startTime, done)
        )
    }
}
