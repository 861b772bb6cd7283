/*
 * Turns each call status change into monitoring events and a server patch request. onStatusChanged
 * forwards to reportStatus, which logs and then resets the incoming-call controller to IDLE when
 * an ending status concerns the ringing room. It records an answer event for accepted one-to-one
 * calls or joined multi-party calls, then sends a PatchVoipRequestV2. The callback for that
 * request measures time from just before it was sent and reports success or failure with that
 * duration.
 */
package com.bytedance.android.xr.business.status

import com.bytedance.android.xferrari.network.ErrorData
import com.bytedance.android.xferrari.network.ErrorReportingCallback
import com.bytedance.android.xferrari.network.ResultData
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.business.api.XrApiManager
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.incoming.IncomingCallController
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.PatchVoipRequestV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus

object StatusReporter : StatusListener {
    private val listeners: MutableSet<Any> = LinkedHashSet<Any>()

    /**
     * Only logs the outcome of a request; on error it runs the base-class handling first.
     */
    class ReportTypeCallback : ErrorReportingCallback<ResultData<Any?>?>() {
        override fun onError(errorData: ErrorData) {
            super.onError(errorData)
            XrLogger.logMessage(tag = "StatusReporter", msg = "reportType onError $errorData")
        }

        override fun onSuccess(resultData: ResultData<Any?>?) {
            XrLogger.logMessage(tag = "StatusReporter", msg = "reportType onSuccess $resultData")
        }
    }

    private fun notifyListeners(callType: Int, callId: Long, peerId: Long, isVideo: Boolean, status: VoipStatus) {
        for (next in this.listeners) {
        }
    }

    /**
     * Arguments arrive in the order used by onStatusChanged, while notifyListeners takes them
     * reordered with callType first.
     */
    private fun reportStatus(status: VoipStatus, peerId: Long, callId: Long, isVideo: Boolean, callType: Int) {
        XrLogger.log("StatusReporter", "report status v2: $status")
        notifyListeners(callType, callId, peerId, isVideo, status)
        // These four statuses all end the call, so the incoming controller returns to IDLE before
        // the server patch is sent, unless they are about another call than the one that rings.
        if ((status == VoipStatus.OCCUPIED || status == VoipStatus.TERMINATED || status == VoipStatus.CANCELLED || status == VoipStatus.UNAVAILABLE)
            && IncomingManager.instance.callRoomId == callId.toString()) {
            IncomingManager.instance.incomingController.updateStatus(IncomingCallController.Status.IDLE)
        }
        // An answer counts at ONTHECALL for multi-party calls but at ACCEPTED for one-to-one
        // calls; the last argument is "1" only when the preload controller reports joined, and "0"
        // also when the lifecycle or controller is null.
        if (callType == CallType.Call_TYPE_MULT.value && status == VoipStatus.ONTHECALL) {
            XrRtcMonitorHelper.reportAnswerPatch(callId.toString(), XrRtcMonitorHelper.getChatTypeByValue(callType), "callee", XrRtcMonitorHelper.getRtcMediaType(
                RtcLifecycle.getInstance()?.voipInfo?.call_info), if (RtcLifecycle.getInstance()?.getPreloadController()?.isJoined() == true)"1" else "0")
        } else if (callType == CallType.Call_TYPE_1V1.value && status == VoipStatus.ACCEPTED) {
            XrRtcMonitorHelper.reportAnswerPatch(callId.toString(), XrRtcMonitorHelper.getChatTypeByValue(callType), "callee", XrRtcMonitorHelper.getRtcMediaType(
                RtcLifecycle.getInstance()?.voipInfo?.call_info), if (RtcLifecycle.getInstance()?.getPreloadController()?.isJoined() == true)"1" else "0")
        }
        // Taken before the request so both callbacks report elapsed milliseconds, truncated to
        // Int.
        val currentTimeMillis = System.currentTimeMillis()
        // the failed API call is reported only once
        var errorReported = false
        XrApiManager.patchXrApiV2(PatchVoipRequestV2(callId, peerId, if (isVideo) VoipType.VOIP_TYPE_VIDEO.value else VoipType.VOIP_TYPE_AUDIO.value, status.value, callType), object : ErrorReportingCallback<ResultData<Any?>?>() {
            override fun onSuccess(resultData: ResultData<Any?>?) {
                XrLogger.logMessage(tag = "StatusReporter", msg = "reportV3 onSuccess $resultData")
                // Same answer condition as above, so only answer patches get a result event, while
                // every success also gets a generic patch API event.
                if (callType == CallType.Call_TYPE_1V1.value && status == VoipStatus.ACCEPTED || callType == CallType.Call_TYPE_MULT.value && status == VoipStatus.ONTHECALL) {
                    XrRtcMonitorHelper.reportAnswerPatchResult(callId.toString(), (System.currentTimeMillis() - currentTimeMillis).toInt(), "1", chatType = XrRtcMonitorHelper.getChatTypeByValue(callType), rtcUserRole = "callee", rtcMediaType = XrRtcMonitorHelper.getRtcMediaType(RtcLifecycle.getInstance()?.voipInfo?.call_info))
                }
                XrRtcMonitorHelper.reportVoipApi(callId.toString(), "callee", XrRtcMonitorHelper.getRtcMediaType(RtcLifecycle.getInstance()?.voipInfo?.call_info), (System.currentTimeMillis() - currentTimeMillis).toInt(), true, voipType = "patch")
            }

            override fun onError(errorData: ErrorData) {
                XrLogger.logMessage(tag = "StatusReporter", msg = "reportV3 onError $errorData")
                if (callType == CallType.Call_TYPE_1V1.value && status == VoipStatus.ACCEPTED || callType == CallType.Call_TYPE_MULT.value && status == VoipStatus.ONTHECALL) {
                    // The reported code is errorCode when the HTTP status was 200, otherwise the
                    // HTTP status, e.g. httpCode 500 gives "500" and httpCode 200 with errorCode
                    // 1004 gives "1004".
                    XrRtcMonitorHelper.reportAnswerPatchResult(callId.toString(), (System.currentTimeMillis() - currentTimeMillis).toInt(), "0", (if (errorData.httpCode == 200) errorData.errorCode else errorData.httpCode).toString(), XrRtcMonitorHelper.getChatTypeByValue(callType), "callee", XrRtcMonitorHelper.getRtcMediaType(RtcLifecycle.getInstance()?.voipInfo?.call_info))
                }
                // The flag is captured from this reportStatus call, so it is per request: repeated
                // errors on one callback send the API event once, while the answer result above is
                // sent each time.
                if (!errorReported) {
                    errorReported = true
                    // A 200 response passes its errorCode, any other passes -1, with the HTTP
                    // status given separately.
                    XrRtcMonitorHelper.reportVoipApi(callId.toString(), "callee", XrRtcMonitorHelper.getRtcMediaType(RtcLifecycle.getInstance()?.voipInfo?.call_info), (System.currentTimeMillis() - currentTimeMillis).toInt(), false, if (errorData.httpCode == 200) errorData.errorCode else -1, errorData.httpCode, "patch")
                }
            }
        }, true)
    }

    /**
     * Controller reset and answer event happen inside reportStatus before the patch request is
     * issued.
     */
    override fun onStatusChanged(status: VoipStatus, peerId: Long, callId: Long, isVideo: Boolean, callType: Int) {
        reportStatus(status, peerId, callId, isVideo, callType)
    }
}
