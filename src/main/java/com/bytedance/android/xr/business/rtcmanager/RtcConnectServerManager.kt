/*
 * Sets up the server side of a one-to-one call for both the caller and the callee. On the caller
 * side, connectServerByCaller checks the peer relation and then calls startPutRequest. If the
 * session is unchanged when the put callback arrives, it stores the returned voip info, starts
 * keep-alive and pre-join, reports events and can start caller polling. On the callee side,
 * connectServerByCallee pulls voip info when no token is held, uses the held info otherwise, or
 * joins at once on auto accept. Both polling loops repost a shared Runnable on the main handler
 * every 2000 ms until the pulled status reaches its target; the cancel methods stop them.
 */
package com.bytedance.android.xr.business.rtcmanager

import android.os.SystemClock
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.log.XQLogger
import com.bytedance.android.xferrari.network.ErrorData
import com.bytedance.android.xferrari.network.ErrorReportingCallback
import com.bytedance.android.xferrari.network.ResultData
import com.bytedance.android.xr.business.api.XrApiManager as XrApi
import com.bytedance.android.xr.business.config.CallConfig
import com.bytedance.android.xr.business.event.CallDataEventLogger
import com.bytedance.android.xr.business.event.CallReporter
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.business.prejoin2.PreJoinRoomChecker
import com.bytedance.android.xr.business.pull.PullEntrance
import com.bytedance.android.xr.business.rtcmanager.monitor.CallDurationTracker
import com.bytedance.android.xr.business.rtcmanager.monitor.CallMonitor
import com.bytedance.android.xr.business.rtcmanager.systemservice.AudioManageFacade
import com.bytedance.android.xr.business.user.LoggingUserQueryCallback
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.statemachine.VoipReportData as VoipStatusEvent
import com.bytedance.android.xr.utils.NumberUtils
import com.bytedance.android.xr.utils.SecurityCheckHandler
import com.bytedance.android.xr.xrsdk_api.business.FriendOnlineService
import com.bytedance.android.xr.xrsdk_api.business.PollingType
import com.bytedance.android.xr.xrsdk_api.business.RtcContext
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.PutVoipRequest
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import my.maya.core.service.registry.ServiceRegistry as ServiceLocator
import org.json.JSONObject
import java.util.UUID

class RtcConnectServerManager(rtcContext: RtcContext) : RtcComponentBase(rtcContext) {

    /**
     * Tag passed to every XrLogger call in this class.
     */
    val logTag = "RtcConnectServerManager"

    /**
     * Returns true unless voipInfo, individual and token are all non-null and the token has at
     * least one character. A null anywhere makes the safe-call chain yield null, and null != false
     * is true.
     */
    private fun isTokenEmpty(voipInfo: VoipInfoV2?): Boolean {
        return voipInfo?.individual?.token?.isEmpty() != false
    }

    /**
     * 对方占线态处理
     */
    fun onCallOccupied(voipCode: Int) {
        // Reports OCCUPIED to the engine stats, then notifies status listeners, then ends the call
        // through the controller. Every failure path in this class that gives up on the call goes
        // through here.
        RtcEngineFacade.reportStats(VoipStatusEvent(VoipStatus.OCCUPIED, false, true))
        rtcStatusChangeManager.notifyStatus(VoipStatusEvent(VoipStatus.OCCUPIED, false, true))
        rtcController.endCall()
    }

    fun startPutRequest(
        imUid: Long,
        timestamp: Long,
        onVoipInfoUpdate: (voipInfo: VoipInfoV2) -> Unit
    ) {
        // Marks when the first server request of the call was issued, for CallReporter timing.
        CallReporter.firstRequestTimestamp = System.currentTimeMillis()
        // Picks the VIDEO type when rtcInfoManager.isCallActive() is true and AUDIO otherwise; its
        // value field is what goes into the request.
        val type =
            if (rtcInfoManager.isCallActive())
                com.bytedance.android.xr.xrsdk_api.business.VoipType.VOIP_TYPE_VIDEO
            else com.bytedance.android.xr.xrsdk_api.business.VoipType.VOIP_TYPE_AUDIO

        val initCameraOff = rtcInfoManager.getCallMode()
        XrLogger.i(
            tag = logTag, msg = "startPutRequest, toImUid=${imUid}, type=${type}, initialCameraOffStatus=${initCameraOff}"
        )

        // Snapshot of the session start time. The callbacks compare against it so that a response
        // arriving after a new session has started does not touch the new session.
        val initTimestamp = rtcSession.getSessionStartTime()

        // Ends the call only if the session that issued the request is still current; a stale
        // error is logged and otherwise ignored.
        fun onPutError(throwable: ErrorData) {
            XrLogger.i(tag = logTag, msg = "putVoip error,errorCode $throwable")
            if (initTimestamp == rtcSession.getSessionStartTime()) {
                onCallOccupied(3002)
            }
        }

        // Lets the error path report CallReporter.endPut at most once per request, even if onError
        // runs more than once.
        var putFinished = false

        // Media label for reports: active and single gives "new_audio", active and not single
        // gives "video", and not active gives "audio".
        val feedBackAll = when {
            rtcInfoManager.isCallActive() -> {
                when {
                    rtcInfoManager.isSingleCall() -> "new_audio"
                    else -> "video"
                }
            }
            else -> {
                "audio"
            }
        }
        CallReporter.startPut(
            imUid.toString(), rtcInfoManager.getRoomName(), rtcInfoManager.getChatType(), "caller",
            feedBackAll
        )

        // elapsedRealtime is monotonic, so the request durations below are unaffected by
        // wall-clock changes.
        val startTime = SystemClock.elapsedRealtime()
        val uuid = UUID.randomUUID().toString()
        // The UUID gives each put a fresh request id. imUid fills both peer fields, and
        // initCameraOff is sent as obtained from getCallMode().
        val request = PutVoipRequest(
            uuid,
            type.value,
            XrUserManager.getCurrentUserId(),
            imUid,
            imUid,
            initCameraOff
        )

        val callback = object :
            ErrorReportingCallback<ResultData<VoipInfoV2>>() {
            override fun onError(t: ErrorData) {
                // Error code 9986 goes to SecurityCheckHandler instead of the default error
                // reporting of ErrorReportingCallback.
                if (t.errorCode == 9986) {
                    SecurityCheckHandler(XQContext.contextSecurity, t.errorMsg).handle()
                } else {
                    super.onError(t)
                }
                XrLogger.i(tag = logTag, msg = "startPutRequest onError $t")
                val endTime = SystemClock.elapsedRealtime()
                val duration = (endTime - startTime).toInt()
                var errorCode = t.errorCode
                // A non-200 HTTP code takes precedence over the business error code. For example,
                // HTTP 500 is reported as "500", while HTTP 200 with errorCode 4001 is reported as
                // "4001".
                if (t.httpCode != 200) {
                    errorCode = t.httpCode
                }
                CallReporter.endPutRequest(
                    rtcInfoManager.getRoomId(),
                    imUid.toString(),
                    duration = duration,
                    result = "0",
                    errorCode = errorCode.toString(),
                    chatType = rtcInfoManager.getChatType(),
                    role = "caller",
                    mediaType = feedBackAll
                )
                if (!putFinished) {
                    putFinished = true
                    // Here endPut gets the business error code only when HTTP succeeded, and -1
                    // otherwise; the HTTP code is passed separately.
                    CallReporter.endPut(
                        rtcInfoManager.getRoomId(),
                        "caller",
                        feedBackAll,
                        duration,
                        false,
                        if (t.httpCode == 200) t.errorCode else -1,
                        t.httpCode,
                        "put"
                    )
                }
                // Runs last, after all reporting, so the report is sent even when the session
                // check inside onPutError skips ending the call.
                onPutError(t)
            }

            override fun onSuccess(t: ResultData<VoipInfoV2>?) {
                XrLogger.i(
                    tag = logTag,
                    msg = "startPutRequest onSuccess $t, enableVoipPollingPull=${CallConfig.PollingConfig.enableVoipPollingPull()}"
                )
                val voipInfo = t?.data
                val endTime = SystemClock.elapsedRealtime()
                // Kept as Long and narrowed with toInt() only where a report needs an Int.
                val duration = endTime - startTime
                if (voipInfo == null) {
                    XrLogger.e(logTag, "startPutRequest onSuccess, but result data is null!!!", null)
                }
                // The request report runs for any non-null result, before the session check below;
                // putSuccess and the update callback run only for the same session.
                voipInfo?.let {
                    if (initTimestamp == rtcSession.getSessionStartTime()) {
                        rtcController.putSuccess(it)
                        onVoipInfoUpdate(it)
                    }
                    CallReporter.endPutRequest(
                        voipInfo.call_info?.room_id,
                        imUid.toString(),
                        duration = duration.toInt(),
                        result = "1",
                        chatType = rtcInfoManager.getChatType(),
                        role = "caller",
                        mediaType = feedBackAll
                    )
                }
                // Everything in this block is skipped for a stale session, including storing the
                // voip info and starting keep-alive.
                if (initTimestamp == rtcSession.getSessionStartTime()) {
                    rtcSession.setPutSuccessStatus(true)
                    CallReporter.endPut(
                        voipInfo?.call_info?.room_id,
                        "caller",
                        feedBackAll,
                        duration.toInt(),
                        true,
                        step = "put"
                    )
                    // Both branches call currentTime() only when connectServerByCaller has already
                    // stamped the matching tracker field (participantTimestamp or reserveTs) with
                    // a positive value.
                    if (rtcInfoManager.isCallActive()) {
                        if (CallDurationTracker.participantTimestamp > 0L) {
                            CallDurationTracker.currentTime()
                        }
                    } else {
                        if (CallDurationTracker.reserveTs > 0L) {
                            CallDurationTracker.currentTime()
                        }
                    }
                    // Assigns even a null voipInfo. The check right after then turns a success
                    // response without data into a put error, which ends the call because the
                    // session is known to be current here.
                    rtcInfoManager.voipInfoHolder?.apply {
                        this.voipInfo = voipInfo
                    }
                    if (rtcInfoManager.voipInfoHolder?.voipInfo == null) {
                        onPutError(ErrorData.defaultError())
                        return
                    }
                    rtcInfoManager.voipInfoHolder?.voipInfo?.let {
                        rtcInfoManager.applyVoipInfo(it)
                        KeepAliveManager.getInstance()
                            .startKeepAlive(it.call_info?.call_id ?: -1L)
                        RtcLifecycle.onStart(it)
                        // The caller pre-joins the room while the callee rings (a caller always
                        // has pre-join enabled); the accept starts its push stream.
                        RtcLifecycle.getInstance()?.getPreloadController()?.joinRoom(true)
                        // toString() on a null call_id yields "null", which is then stored as the
                        // call id.
                        rtcController.setCallId(it.call_info?.call_id.toString())
                        CallMonitor.onCallStart(
                            rtcInfoManager.getEnterFrom(),
                            rtcInfoManager.getRoomName(),
                            it.call_info?.call_id.toString(),
                            rtcInfoManager.isCallActive(),
                            true
                        )
                        val callId = it.call_info?.call_id.toString()
                        // Removing before posting keeps at most one pending callerPollingRunnable,
                        // so repeated successes cannot start parallel polling loops.
                        if (CallConfig.PollingConfig.enableVoipPollingPull()) {
                            XQContext.mainHandler.removeCallbacks(callerPollingRunnable)
                            XQContext.mainHandler.postDelayed(
                                callerPollingRunnable,
                                2000L
                            )
                        }
                    }
                    XrLogger.i(tag = logTag, msg = "putVoip success,${rtcInfoManager.voipInfoHolder?.voipInfo}")
                    // The service may be absent from the registry, in which case imStatus is null
                    // and is reported as such.
                    val imStatus = ServiceLocator.getService(FriendOnlineService::class.java)?.getFriendOnlineType(
                        imUid,
                        rtcInfoManager.getEnterFrom()
                    )
                    val jsonObject = JSONObject()
                    // online_dot is added only when it is not -1. A null peer info also passes
                    // this test.
                    if (rtcInfoManager.getPeerInfo()?.onlineDot != -1) {
                        jsonObject.put("online_dot", rtcInfoManager.getPeerInfo()?.onlineDot)
                    }
                    jsonObject.put("online_status", rtcInfoManager.getPeerInfo()?.onlineStatus)
                    // The media argument follows initCameraOff: 0 reports "video", and any other
                    // value reports "audio".
                    CallDataEventLogger.reportVideoCallStart(
                        rtcInfoManager.getEnterFrom(),
                        rtcInfoManager.getRoomName(),
                        rtcInfoManager.getUserId(),
                        voipInfo?.call_info?.room_id ?: "",
                        rtcInfoManager.getPeerInfo()?.followingId,
                        rtcInfoManager.getChatType(),
                        CallReporter.getCallScene(rtcInfoManager.getVoipInfo()?.call_info),
                        if (initCameraOff == 0) "video" else "audio",
                        imStatus,
                        jsonObject
                    )

                }

            }

        }
        // The request is asynchronous; all state changes for the put happen in the callback above.
        XrApi.putXrApiV2(request, callback)
    }

    /**
     * Does nothing unless isVideoCall() and isActive() are true, voipInfo is non-null and the call
     * is single. Each pass pulls the call by id and reposts itself after 2000 ms until the
     * callee's status equals ACCEPTED, then switches the session call type to video with the
     * pulled features.
     */
    fun handleCallerPollingInfo(voipInfo: VoipInfoV2?) {

        XrLogger.i(
            tag = logTag,
            msg = "callerPollingPullInfo, isCaller=${rtcInfoManager.isVideoCall()}, " +
                "call_id=${voipInfo?.call_info?.call_id},"
                + "initCameraOff=${rtcInfoManager.isSingleCall()}, " +
                "isVideo=${rtcInfoManager.isActive()}"
        )

        if (!rtcInfoManager.isVideoCall() || voipInfo == null || !rtcInfoManager.isActive()) {
            return
        }

        if (!rtcInfoManager.isSingleCall()) {
            return
        }

        PullEntrance.pullByCallType(voipInfo.call_info?.call_id, CallType.Call_TYPE_1V1,
            PollingType.CALLER_POLLING) { data, code ->
            if (data != null) {
                // The callee id from the holder is parsed with NumberUtils.safeParseLong; its
                // status is then read from the pulled call_info.
                val uid = NumberUtils.safeParseLong(rtcInfoManager.voipInfoHolder.calleeId)

                val status = data.voipInfo.call_info?.getVoipStatusByImUid(uid)

                // A null pull result schedules nothing, so the loop stops there as well as on
                // ACCEPTED.
                if (status == null || status != VoipStatus.ACCEPTED.value) {
                    XQContext.mainHandler.removeCallbacks(callerPollingRunnable)
                    XQContext.mainHandler.postDelayed(
                        callerPollingRunnable,
                        2000L
                    )
                } else {
                    rtcSession.callType(com.bytedance.android.xr.xrsdk_api.business.VoipType.VOIP_TYPE_VIDEO, false, data.voipInfo.call_info?.features)
                }
            }
        }
    }

    /**
     * Stamps the duration tracker and starts an asynchronous relation query for the peer. Without
     * waiting for the query, it then takes audio focus, arms the timeout and delayed-tip tasks,
     * records the begin time and ensures the engine. The put request starts only if the query
     * reports a friend.
     */
    fun connectServerByCaller(onVoipInfoUpdate: (voipInfo: VoipInfoV2) -> Unit) {
        XrLogger.i(tag = logTag, msg = "avCallInfo = {${rtcInfoManager.voipInfoHolder}}")
        if (rtcInfoManager.isCallActive()) {
            // Only one of the two tracker fields is set, chosen by isCallActive(); onSuccess in
            // startPutRequest checks that same field.
            CallDurationTracker.participantTimestamp = CallDurationTracker.currentTime()
        } else {
            CallDurationTracker.reserveTs = CallDurationTracker.currentTime()
        }
        // The room name is parsed as the peer uid, which becomes the imUid of the put request.
        val uid = NumberUtils.safeParseLong(rtcInfoManager.getRoomName())
        XrUserManager.queryXrUser(uid, null, null,
            object : LoggingUserQueryCallback() {
                override fun onSuccess(aRelationData: CallListener) {
                    if (aRelationData.isFriend()) {
                        XrLogger.i(
                            tag = logTag,
                            msg = "connectServer  uid:$uid relationShip is Friend"
                        )
                        // The queried user's id goes into the timestamp parameter, with -1 when
                        // userId is null.
                        startPutRequest(
                            uid,
                            aRelationData.userId?.toLong() ?: -1L,
                            onVoipInfoUpdate
                        )
                    } else {
                        // A non-friend result and a failed query both show the same toast and end
                        // the call as occupied.
                        ToastUtils.showToast(2131573419)
                        onCallOccupied(1002)

                        XrLogger.i(
                            tag = logTag,
                            msg = "connectServer  uid:$uid relationShip is not Friend"
                        )
                    }

                }

                override fun onFail(message: String?) {
                    super.onFail(message)
                    ToastUtils.showToast(2131573419)
                    onCallOccupied(1002)
                }

            })

        AudioManageFacade.getInstance().requestAudioFocus(
            rtcInfoManager.isCallActive(), rtcInfoManager.isVideoCall()
        )
        // Both tasks are removed before they are posted, so a second call does not leave earlier
        // timers pending. The caller timeout uses the configured delay, and the tip fires after 30
        // 000 ms.
        XQContext.mainHandler.removeCallbacks(rtcExceptionManager.getCallerTimeoutTask())
        XQContext.mainHandler.removeCallbacks(rtcExceptionManager.getDelayTipRunnable())
        XQContext.mainHandler.postDelayed(
            rtcExceptionManager.getCallerTimeoutTask(),
            CallConfig.PollingConfig.getCallerTimeoutMs()
        )
        XQContext.mainHandler.postDelayed(
            rtcExceptionManager.getDelayTipRunnable(),
            30 * 1000L
        )
        rtcSession.setCallBeginTime(SystemClock.elapsedRealtime())
        RtcEngineFacade.ensureEngine()
    }

    /**
     * Reads the current voip info each time it runs, not the info present when it was posted.
     */
    val callerPollingRunnable = Runnable {
        handleCallerPollingInfo(rtcInfoManager.getVoipInfo())
    }

    fun cancelCallerPolling() {
        XQContext.mainHandler.removeCallbacks(callerPollingRunnable)
    }

    val calleePollingRunnable = Runnable {
        handleCalleePollingInfo(rtcInfoManager.getVoipInfo())
    }

    fun cancelCalleePolling() {
        XQContext.mainHandler.removeCallbacks(calleePollingRunnable)
    }

    /**
     * Mirrors the caller loop with the opposite role test. It returns early when isVideoCall() is
     * true, when isActive() is false or when the call is not single. It reposts every 2000 ms
     * until the callee's status equals ONTHECALL, then clears the session's callee-polling flag.
     */
    fun handleCalleePollingInfo(voipInfo: VoipInfoV2?) {
        XrLogger.i(
            tag = logTag,
            msg = "calleePollingPullInfo, isCaller=${rtcInfoManager.isVideoCall()}"
                    + ", isVideo=${rtcInfoManager.isActive()}, isInitCameraOff=${rtcInfoManager.isSingleCall()}"
        )
        if (rtcInfoManager.isVideoCall() || voipInfo == null || !rtcInfoManager.isActive()) {
            return
        }
        if (!rtcInfoManager.isSingleCall()) {
            return
        }
        PullEntrance.pullByCallType(voipInfo.call_info?.call_id, CallType.Call_TYPE_1V1,
            PollingType.CALLEE_POLLING) { data, code ->
            if (data != null) {
                val uid = NumberUtils.safeParseLong(rtcInfoManager.voipInfoHolder.calleeId)
                val status = data.voipInfo.call_info?.getVoipStatusByImUid(uid)
                // As in the caller loop, a null pull result ends polling without touching the
                // flag.
                if (status == null || status != VoipStatus.ONTHECALL.value) {
                    XQContext.mainHandler.removeCallbacks(calleePollingRunnable)
                    XQContext.mainHandler.postDelayed(
                        calleePollingRunnable,
                        2000L
                    )
                } else {
                    rtcSession.setCalleePolling(false)
                }
            }
        }
    }

    /**
     * 连接媒体服务器
     */
    fun connectServerByCallee(onVoipInfoUpdate: (voipInfo: VoipInfoV2) -> Unit) {
        XrLogger.i(
            logTag,
            msg = "RtcConnectServerManager, connectServerByCallee, " +
                    "rtcInfoManager.getAvCallInfo().isAutoAccept=${rtcInfoManager.voipInfoHolder.isAutoAccept}" +
                    "need pull voipInfo?${isTokenEmpty(rtcInfoManager.getVoipInfo())}"
        )
        // There are three paths. With no auto accept and no token, the callee pulls voip info from
        // the server. With no auto accept and a token already held, it uses that info and arms the
        // callee timeout. With auto accept, it joins the room right away.
        if (!rtcInfoManager.voipInfoHolder.isAutoAccept) {
            if (isTokenEmpty(rtcInfoManager.getVoipInfo())) {
                PullEntrance.pullByCallType(
                    if (rtcSession.isReceivedFromPush()) rtcInfoManager.getRoomId()
                        .toLong() else null, CallType.Call_TYPE_1V1, PollingType.MANUAL,
                ) { voipInfoWithUser, code ->
                    if (voipInfoWithUser != null) {

                        XrLogger.i(
                            tag = logTag,
                            msg = "RtcConnectServerManager, connectServerByCallee, onResult, " +
                                    "code=${code}, voipInfoWithUser=${voipInfoWithUser}"
                        )
                        // The update callback runs before the info manager stores and applies the
                        // pulled info, so the callback sees the new info before rtcInfoManager
                        // does.
                        onVoipInfoUpdate(voipInfoWithUser.voipInfo)
                        rtcInfoManager.updateVoipInfo(voipInfoWithUser.voipInfo)
                        rtcInfoManager.applyVoipInfo(voipInfoWithUser.voipInfo)
                        RtcLifecycle.onStart(voipInfoWithUser.voipInfo)
                        // Unlike the caller, which always pre-joins, the callee pre-joins only
                        // when PreJoinRoomChecker allows it for the pulled info.
                        if (PreJoinRoomChecker.shouldEnablePreJoinRoom(voipInfoWithUser.voipInfo)) {
                            RtcLifecycle.getInstance()?.getPreloadController()?.joinRoom(true)
                        }

                        XQLogger.log(
                            "XQLiveCore",
                            "RtcConnectServerManager, connectServerByCallee, onResult, " +
                                    "code=${code}, voipInfoWithUser=${voipInfoWithUser}, try prejoin room, " +
                                    "RtcLifecycle.getInstance()=${RtcLifecycle.getInstance()}"
                        )
                        RtcEngineFacade.ensureEngine()

                        // Runs a pending pre-join action from the controller if one is set; if
                        // none is set, nothing happens.
                        rtcController.preJoinRunnable?.run()
                    } else {
                        // A failed pull notifies listeners and then ends the call, passing the
                        // pull's code as the voipCode.
                        rtcDelegateManager.listenerManager.onPullFailed()
                        onCallOccupied(code!!)
                    }
                }
            } else {
                AudioManageFacade.getInstance().requestAudioFocus(
                    rtcInfoManager.isCallActive(),
                    rtcInfoManager.isVideoCall()
                )
                // The callee timeout is re-armed here, removed before it is posted so only one is
                // pending. It is armed only on this path, not after a pull or on auto accept.
                XQContext.mainHandler.removeCallbacks(rtcExceptionManager.getCalleeTimeoutTask())
                XQContext.mainHandler.postDelayed(
                    rtcExceptionManager.getCalleeTimeoutTask(),
                    CallConfig.PollingConfig.getCalleeTimeoutMs()
                )
                rtcSession.setCallBeginTime(SystemClock.elapsedRealtime())
                // The preceding isTokenEmpty check returned false, which requires getVoipInfo() to
                // have returned non-null info.
                onVoipInfoUpdate(rtcInfoManager.getVoipInfo()!!)
            }
            // In the pull branch this runs right away, before the asynchronous result. The success
            // callback calls ensureEngine again.
            RtcEngineFacade.ensureEngine()
        } else {
            //auto accept logic
            RtcEngineFacade.ensureEngine()
            XrLogger.i(
                tag = logTag, msg = "connectServerByCalled auto accept with voipInfo"
            )
            onVoipInfoUpdate(rtcInfoManager.getVoipInfo()!!)
            rtcSession.setCallBeginTime(SystemClock.elapsedRealtime())
            rtcInfoManager.applyVoipInfo(rtcInfoManager.getVoipInfo())
            rtcController.joinRoom()
            rtcInfoManager.getRoomId()
        }
    }

    companion object

}
