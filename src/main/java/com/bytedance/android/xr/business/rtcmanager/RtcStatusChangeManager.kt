/*
 * Reacts to call status reports and to the peer accepting a call. notifyStatus may first broadcast
 * the status to the peer. It then shows per-status toasts, sends call analytics and failure
 * monitoring, and builds a status text. For the seven ending statuses it then marks rtcInfoManager
 * ended, stops the notice and speaker mode, and cancels the pending timeout tasks. It finally
 * records connect time, reports the log and ends the call. onAccepted splits by role, and both
 * methods read and write the shared rtcInfoManager and rtcSession state.
 */
package com.bytedance.android.xr.business.rtcmanager

import android.os.SystemClock
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.event.CallReporter
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.business.log.LogDelegate
import com.bytedance.android.xr.business.rtcmanager.event.CallFinish
import com.bytedance.android.xr.business.rtcmanager.event.CallTimer
import com.bytedance.android.xr.business.rtcmanager.systemservice.SystemServiceManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.statemachine.VoipReportData as VoipStatusEvent
import com.bytedance.android.xr.utils.CallUtils
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.business.BusinessMarker
import com.bytedance.android.xr.xrsdk_api.business.RtcContext
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import my.maya.core.service.registry.ServiceRegistry as ServiceManager
import org.json.JSONObject

/**
 * @Description: 音视频通话过程中的状态监听
 */
class RtcStatusChangeManager(rtcContext: RtcContext) : RtcComponentBase(rtcContext), BusinessMarker {

    private val logTag = "RtcStatusChangeManager"

    /**
     * Handles one status report. The when block always runs, then the method returns early unless
     * the status is an ending one, so other statuses only log and optionally broadcast.
     */
    fun notifyStatus(reportData: VoipStatusEvent) {
        XrLogger.i(
            tag = logTag, msg = "notifyStatus $reportData"
        )

        val mCurrentStatus = reportData.status
        // Only a value of true broadcasts to the peer. The empty else branch lets local handling
        // continue in every case.
        when (reportData.shouldNotifyPeer) {
            true -> {
                rtcController.notifyPeerWithNoticeBroadcast(mCurrentStatus)
            }
            else -> {
            }
        }

        // True for reports about this side's own action, as the CANCELLED note about the other
        // side's cancel implies. It chooses between a local toast and the remote-side reporting in
        // several branches.
        val isFromMine = reportData.selfMessage
        // 音视频通话状态
        val statusDetail = when (mCurrentStatus) {
            VoipStatus.REFUSED -> { // 通话被拒绝
                if (isFromMine) {
                    ToastUtils.showSuccessToast()
                } else {
                    rtcInfoManager.apply {
                        // A callBeginTime of 0 means no start was recorded, and a callee never
                        // gets a connect time here. For example, a begin of 10_000 and an
                        // elapsedRealtime of 25_000 give 15_000 ms.
                        if (isCaller() && rtcSession.callBeginTime != 0L) {
                            rtcSession.connectElapsedTime = SystemClock.elapsedRealtime() - rtcSession.callBeginTime
                        } else {
                            rtcSession.connectElapsedTime = null
                        }
                        if (rtcInfoManager.isCaller()) { // 主动发起方
                            // The call event goes out only in the counter camera off state. The
                            // failure monitoring below runs for every caller that sees a remote
                            // refusal.
                            if (rtcSession.isCounterCameraOffState()) {
                                val extra = JSONObject().apply {
                                    // The non-safe let also runs when the online info is missing,
                                    // so a null passes the -1 check; only an explicit -1 leaves
                                    // online_dot out.
                                    rtcInfoManager.getOnlineInfo()?.onlineDot.let {
                                        if (it != -1) put("online_dot", it)
                                    }
                                    put("online_status", rtcInfoManager.getOnlineInfo()?.onlineStatus)
                                }
                                // callDuration falls back to -1 when no connect time was measured
                                // above.
                                CallReporter.reportCallEvent(
                                    isCallEstablished = if (rtcSession.isFirstFrameRenderedState()) "1" else "0",
                                    callStatus = "1",
                                    callerIsReady = "0",
                                    messageSourceEnterTime = "0",
                                    nabaEnter = "0",
                                    conversationId = getConversationId(),
                                    callDuration = rtcSession.connectElapsedTime ?: -1L,
                                    roomId = getRoomId(),
                                    callerUid = getCallerUid(),
                                    calleeUid = getCalleeUid(),
                                    callCompatibility = if (getCallTypeEnum() == CallType.Call_TYPE_MULT) "group" else "personal",
                                    mediaType = XrRtcMonitorHelper.getRtcMediaType(rtcInfoManager.getVoipInfo()?.call_info),
                                    audioCaptureConfig = if (rtcInfoManager.isAudioOnly()) "audio" else "video",
                                    extra = extra
                                )
                            }
                            XrRtcMonitorHelper.run {
                                // A remote refusal seen by the caller is always reported as action
                                // 3, rtc error 201 and error 20000, with the duration truncated to
                                // Int.
                                reportRtcFail(
                                    rtcDuration = rtcSession.connectElapsedTime?.toInt(),
                                    remoteStreamRender = if (rtcSession.isRemotePreviewing()) "1" else "0",
                                    action = "3",
                                    roomId = getRoomId(),
                                    deviceId = getDeviceId(),
                                    roleName = "caller",
                                    callType = getRtcMediaType(rtcInfoManager.getVoipInfo()?.call_info),
                                    rtcErrCode = "201",
                                    errCode = "20000",
                                    status = getCallStatus()
                                )
                            }
                        }
                    }
                    // Shown for a refusal from the other side, for callers and callees alike.
                    ToastUtils.showNoticeToast()
                }
                // The returned string becomes statusDetail, which is stored in
                // RtcSession.lastStatusDetail and passed to reportLog once the call ends.
                XQContext.contextSecurity
                    .resources.getString(2131573414)
            }
            VoipStatus.UNAVAILABLE -> {
                // Only a report from the other side shows a toast. The status text is returned in
                // both cases.
                if (!isFromMine) ToastUtils.showInfoToast()
                XQContext.contextSecurity.resources.getString(2131573412)
            }
            // The text returned here is a fixed literal rather than a resource, and both sides get
            // it.
            VoipStatus.CANCELLED -> { // 取消通话
                // The other side's cancel is toasted where its push comes in (VoipPushHandler1V1).
                if (isFromMine) ToastUtils.showToast(2131573431)
                "对方已取消"
            }
            VoipStatus.OCCUPIED -> { // 忙线
                rtcInfoManager.apply {
                    // The stopCallTimer result gates this whole branch. Only a result of zero or
                    // less goes on to connect time, reporting and the toast; a positive result
                    // returns just the status text.
                    if (stopCallTimer() <= 0) {
                        if (isCaller() && rtcSession.callBeginTime != 0L) {
                            rtcSession.connectElapsedTime = SystemClock.elapsedRealtime() - rtcSession.callBeginTime
                        } else {
                            rtcSession.connectElapsedTime = null
                        }
                        // For its own busy report this side still updates the connect time but
                        // reports nothing.
                        if (isFromMine) {
                            // 不处理
                        } else {
                            // The caller reports only in the counter camera off state, with
                            // callStatus 1. The callee always reports, with callStatus 0, an empty
                            // caller uid when it is missing, and the banner scene.
                            if (rtcInfoManager.isCaller()) {
                                if (rtcSession.isCounterCameraOffState()) {
                                    CallReporter.reportCallEvent(
                                        isCallEstablished = if (rtcSession.isFirstFrameRenderedState()) "1" else "0",
                                        callStatus = "1",
                                        callerIsReady = "0",
                                        messageSourceEnterTime = "0",
                                        nabaEnter = "1",
                                        conversationId = getConversationId(),
                                        roomId = getRoomId(),
                                        callerUid = getCallerUid(),
                                        callDuration = rtcSession.connectElapsedTime ?: -1L,
                                        calleeUid = getCalleeUid(),
                                        callCompatibility = if (getCallTypeEnum() == CallType.Call_TYPE_MULT) "group" else "personal",
                                        mediaType = XrRtcMonitorHelper.getRtcMediaType(rtcInfoManager.getVoipInfo()?.call_info),
                                        audioCaptureConfig = if (rtcInfoManager.isAudioOnly()) "audio" else "video"
                                    )
                                }
                            } else {
                                CallReporter.reportCallEvent(
                                    isCallEstablished = if (rtcSession.isFirstFrameRenderedState()) "1" else "0",
                                    callStatus = "0",
                                    callerIsReady = "0",
                                    messageSourceEnterTime = "0",
                                    nabaEnter = "1",
                                    conversationId = getConversationId(),
                                    roomId = getRoomId(),
                                    callerUid = getCallerUid() ?: "",
                                    calleeUid = getCalleeUid(),
                                    bannerScene = IncomingManager.instance.getBannerScene(getCallerUid()),
                                    callCompatibility = if (getCallTypeEnum() == CallType.Call_TYPE_MULT) "group" else "personal",
                                    mediaType = XrRtcMonitorHelper.getRtcMediaType(rtcInfoManager.getVoipInfo()?.call_info),
                                    audioCaptureConfig = if (rtcInfoManager.isAudioOnly()) "audio" else "video"
                                )
                            }
                            // Monitoring runs for both roles with action 4 and rtc error 300, and
                            // only the caller passes a duration.
                            XrRtcMonitorHelper.run {
                                reportRtcFail(
                                    rtcDuration = if (isCaller()) {
                                        rtcSession.connectElapsedTime?.toInt()
                                    } else {
                                        null
                                    },
                                    remoteStreamRender = if (rtcSession.isRemotePreviewing()) "1" else "0",
                                    action = "4",
                                    roomId = getRoomId(),
                                    deviceId = getDeviceId(),
                                    roleName = if (isCaller()) "caller" else "callee",
                                    callType = getRtcMediaType(rtcInfoManager.getVoipInfo()?.call_info),
                                    rtcErrCode = "300",
                                    errCode = "20000",
                                    status = getCallStatus()
                                )
                            }
                            ToastUtils.showNoticeToast()
                        }
                    }
                }
                XQContext.contextSecurity
                    .resources.getString(2131573412)
            }
            VoipStatus.TERMINATED -> { // 终止通话
                // After the timer stops, CallTimer is reset only if the counter for this call type
                // is above zero: callDuration for video and displayCallDuration for voice.
                rtcInfoManager.stopCallTimer()
                if (rtcInfoManager.isVideoCall()) {
                    if (CallTimer.callDuration > 0L) CallTimer.reset()
                } else {
                    if (CallTimer.displayCallDuration > 0L) CallTimer.reset()
                }
                // 通话结束事件
                val conversationId = rtcInfoManager.getConversationId()
                val roomId = rtcInfoManager.getRoomId()
                val isVideoCall = rtcInfoManager.isVideoCall()
                // finishType is HANG_UP whichever side ended the call.
                val finishType = CallFinish.FinishType.HANG_UP
                val finishTime = System.currentTimeMillis()
                // With no AvCallInfo there is no start time, and the duration key is left out.
                val startTime = rtcInfoManager.getAvCallInfo()?.startTime
                // This is a second wall-clock read, separate from finishTime. For example, an
                // enterTime of 1_000 and a now of 61_000 give a time_gap of 60_000.
                val now = System.currentTimeMillis()
                val enterTime = rtcSession.getSessionStartTime()
                val finishParams = JSONObject()
                // Errors while filling the JSON are swallowed, so the log line below prints
                // whatever keys were added before a failure.
                try {
                    finishParams.put("conversation_id", conversationId)
                    finishParams.put("room_id", roomId)
                    finishParams.put("vchat_type", if (isVideoCall) "video" else "voice")
                    // For example, a startTime of 1_000_000 and a finishTime of 1_045_000 give a
                    // duration of 45_000.
                    if (startTime != null) finishParams.put("duration", finishTime - startTime)
                    finishParams.put("finish_type", finishType.toString())
                    finishParams.put("time_gap", now - enterTime)
                } catch (e: Throwable) {
                }
                // The finish parameters are only written to the log here, not passed on by this
                // method.
                LogDelegate.log("RtcEventUtil", "vchat_finish $finishParams")
                // On its own hang-up this side shows a toast and returns empty text, with no
                // reporting.
                if (isFromMine) {
                    ToastUtils.showToast(2131573432)
                    ""
                } else {
                    ToastUtils.showWarningToast()
                    XrLogger.i(tag = logTag, msg = "avCallInfo ${rtcInfoManager.getAvCallInfo()}")
                    rtcInfoManager.apply {
                        // isLocalPreviewing works as a once-only guard. The remote hang-up
                        // handling runs only while it is false, and the block sets it true at the
                        // end.
                        if (!rtcSession.isLocalPreviewing) {
                            // Ends the call before reporting. notifyStatus ends it again at its
                            // end, which the isEnded note treats as having no effect.
                            rtcController.endCallWithoutDialog()
                            val extra = JSONObject().apply {
                                rtcInfoManager.getOnlineInfo()?.onlineDot.let {
                                    if (it != -1) put("online_dot", it)
                                }
                                put("online_status", rtcInfoManager.getOnlineInfo()?.onlineStatus)
                            }
                            // Duration is sent only for the caller, and the callee always sends
                            // -1. isZhiBo, answerType and zhiBoSendType are converted with toInt.
                            CallReporter.reportCallEvent(
                                isZhiBo = rtcInfoManager.getRtcType().toInt(),
                                isCallEstablished = if (rtcSession.isFirstFrameRenderedState()) "1" else "0",
                                callStatus = if (rtcInfoManager.isCaller()) "1" else "0",
                                callerIsReady = "0",
                                messageSourceEnterTime = "0",
                                nabaEnter = "0",
                                conversationId = getConversationId(),
                                callDuration = if (rtcInfoManager.isCaller()) rtcSession.connectElapsedTime ?: -1L else -1L,
                                roomId = getRoomId(),
                                callerUid = getCallerUid(),
                                calleeUid = getCalleeUid(),
                                bannerScene = IncomingManager.instance.getBannerScene(rtcInfoManager.getCallerUid()),
                                callCompatibility = if (getCallTypeEnum() == CallType.Call_TYPE_MULT) "group" else "personal",
                                mediaType = XrRtcMonitorHelper.getRtcMediaType(rtcInfoManager.getVoipInfo()?.call_info),
                                audioCaptureConfig = if (rtcInfoManager.isAudioOnly()) "audio" else "video",
                                answerType = rtcInfoManager.getAnswerType().toInt(),
                                zhiBoSendType = rtcInfoManager.getZhiBoSendType().toInt(),
                                extra = extra
                            )

                            XrLogger.i(tag = logTag, msg = "avCallInfoDev ${rtcInfoManager.getAvCallInfo()}")
                            XrRtcMonitorHelper.run {
                                // The remote hang-up is reported as action 3, rtc error 201 and
                                // error 40000. rtcDuration is null for the callee.
                                reportRtcFail(
                                    rtcType = rtcInfoManager.getRtcType().toInt(),
                                    remoteStreamRender = if (rtcSession.isRemotePreviewing()) "1" else "0",
                                    rtcDuration = if (rtcInfoManager.isCaller()) rtcSession.connectElapsedTime?.toInt() else null,
                                    action = "3",
                                    roomId = getRoomId(),
                                    deviceId = getDeviceId(),
                                    roleName = if (isCaller()) "caller" else "callee",
                                    callType = getRtcMediaType(rtcInfoManager.getVoipInfo()?.call_info),
                                    rtcErrCode = "201",
                                    errCode = "40000",
                                    status = getCallStatus()
                                )
                            }
                            // Marking the local preview as on keeps a repeated TERMINATED report
                            // from the other side from running this block again.
                            rtcSession.setLocalPreviewing(true)
                        }
                    }
                    ""
                }
            }
            VoipStatus.TIMEOUT -> {
                ToastUtils.showInfoToast()
                XQContext.contextSecurity.resources.getString(2131573412)
            }
            VoipStatus.RTCERROR -> {
                // The branches are checked in order, so being on the call wins over being
                // accepted. That gives 40000 on the call, 30000 once accepted, and 20000
                // otherwise.
                val errCode = when {
                    RtcEngineFacade.isOnTheCall() -> "40000"
                    RtcEngineFacade.isAccepted() -> "30000"
                    else -> "20000"
                }
                // The error toast and monitoring run whether or not this side caused the report.
                ToastUtils.showToast(2131573400)
                XrRtcMonitorHelper.run {
                    reportRtcFail(
                        rtcType = rtcInfoManager.getRtcType().toInt(),
                        rtcDuration = if (rtcInfoManager.isCaller()) {
                            rtcSession.connectElapsedTime?.toInt()
                        } else {
                            null
                        },
                        remoteStreamRender = if (rtcSession.isRemotePreviewing()) "1" else "0",
                        action = "2",
                        roomId = rtcInfoManager.getRoomId(),
                        deviceId = rtcInfoManager.getDeviceId(),
                        roleName = getRoleName(rtcInfoManager.isCaller()),
                        callType = getRtcMediaType(rtcInfoManager.getVoipInfo()?.call_info),
                        rtcErrCode = "305",
                        errCode = errCode,
                        status = getCallStatus()
                    )
                }
                ""
            }
            else -> ""
        }

        // 收到挂断/未接听消息，主动结束通话
        if (!(mCurrentStatus in arrayOf(
                VoipStatus.CANCELLED,
                VoipStatus.OCCUPIED,
                VoipStatus.REFUSED,
                VoipStatus.TERMINATED,
                VoipStatus.TIMEOUT,
                VoipStatus.UNAVAILABLE,
                VoipStatus.RTCERROR
            ))
        ) {
            // Non-ending statuses stop here, after any toast or report above, and leave the call
            // running.
            return
        }
        // The call has ended from here on: ending it again does nothing (RtcController).
        rtcInfoManager.isEnded = true

        SystemServiceManager.instance.run {
            // Ring and vibration stop before the speaker mode is restored below.
            stopNotice()
        }
        // Speaker mode is switched off for every ending status, after the notice stops.
        SystemServiceManager.instance.setSpeakerMode(false)
        XQContext.mainHandler.run {
            // Both timeout tasks are removed so they cannot fire after the call has ended.
            // Removing a Runnable that was never posted has no effect on a Handler.
            removeCallbacks(rtcExceptionManager.getCallerTimeoutTask())
            removeCallbacks(rtcExceptionManager.getConnectTimeoutTask())
        }

        with(rtcInfoManager) {
            // A connect time set by an earlier branch is kept. Otherwise the same caller and
            // nonzero-begin test fills it, and a callee stays at null.
            if (rtcSession.connectElapsedTime == null) {
                if (isCaller() && rtcSession.callBeginTime != 0L) {
                    rtcSession.connectElapsedTime = SystemClock.elapsedRealtime() - rtcSession.callBeginTime
                }
            }
            rtcDelegateManager.appendLog("end the call")
            // The caller flag is read once and reused for the entered state below.
            val isCaller = isCaller()
            CallUtils.onCallEnd(getConversationId())

            // Entered is true only for a caller whose call was never accepted; reportLog
            // receives it through hasEntered().
            rtcSession.setEntered(isCaller && !isAccepted)
            // Stored before reportLog so listeners reading lastStatusDetail see this call's
            // text, which is empty for TERMINATED, RTCERROR and unlisted states.
            RtcSession.lastStatusDetail = statusDetail
            rtcDelegateManager.reportLog(false, statusDetail, rtcSession.hasEntered())

            XrLogger.i(tag = logTag, msg = "end call and release RtcManager")

            // This final end call runs for every ending status, after the log has been reported.
            rtcController.endCallWithoutDialog()
        }
    }

    /**
     * Handles the peer accepting the call. A callee reports an answer only for video calls. A
     * caller acts only while the engine is still calling or ringing, and otherwise only logs.
     */
    fun onAccepted(isVideo: Boolean) {
        LogDelegate.i(
            tag = logTag, msg = "onAccepted, isCaller=${rtcInfoManager.isCaller()}, isVideo=$isVideo"
        )
        if (!rtcInfoManager.isCaller()) {
            // 被叫方移除等待超时任务
            XQContext.mainHandler.removeCallbacks(rtcExceptionManager.getCalleeTimeoutTask())
            // The callee shows this toast for every accept, video or not.
            ToastUtils.showToast(2131573424)
            if (isVideo) {
                // Uses empty strings for a missing conversation id or caller uid. The media type
                // comes from audio-only, not from isVideo.
                XrRtcEventHelper.reportAnswerCall(
                    rtcInfoManager.getConversationId() ?: "",
                    rtcInfoManager.getCallerUid()?.toString() ?: "",
                    IncomingManager.instance.getBannerScene(rtcInfoManager.getCallerUid()),
                    rtcInfoManager.getRoomId(),
                    rtcInfoManager.getDeviceId(),
                    if (rtcInfoManager.isAudioOnly()) "audio" else "video"
                )
            }
        } else {
            // 引擎切换逻辑
            if (RtcEngineFacade.isCallingOrRinging()) {
                // Set first, so a later notifyStatus sees the call as accepted and stores entered
                // as false for this caller.
                rtcInfoManager.isAccepted = true
                XQContext.mainHandler.removeCallbacks(rtcExceptionManager.getCallerTimeoutTask())
                XQContext.mainHandler.removeCallbacks(rtcExceptionManager.getConnectTimeoutTask())
                RtcEngineFacade.notifyEngineStateChanged(false)
                ToastUtils.showToast(2131573429)
                // Video is pushed only for a video call that is not audio-only. If the lifecycle
                // instance or preload controller is null, nothing starts.
                RtcLifecycle.getInstance()?.getPreloadController()?.startPushStream(
                    (rtcInfoManager.isVideoCall() && !rtcInfoManager.isAudioOnly())
                )
            }
        }
    }
}
