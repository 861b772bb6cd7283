/*
 * Turns the call SDK's CallLauncher callbacks into work for the call business layer. A push URI,
 * an explicit start request or a cold-start pull each becomes CallParams, which are written into
 * an Intent for the activity class the router returns for a call type. startCall picks a caller or
 * callee role from isCaller and stores the callee room id in XrServiceImpl's cached value. Its
 * StartCallback opens the call page, either at once or 2000 ms later when the RTC manager is
 * active. Because the page reads that cached value when it opens, and a failed start reads it too,
 * a later startCall can change the room id the page receives. Patch, push, command and error
 * callbacks go to XrApiManager, MessageCheckerRegistry, CmdDispatcher and the RTC manager, and the
 * websocket channel, session id and token are kept in fields that only this class writes.
 */
package com.bytedance.android.xr.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.android.xr.business.cmd.CmdDispatcher
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.core.callback.ResultCallback
import com.bytedance.android.xferrari.network.ErrorData
import com.bytedance.android.xferrari.network.ErrorReportingCallback
import com.bytedance.android.xferrari.network.ResultData
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.api.XrApiManager
import com.bytedance.android.xr.business.params.CallParams
import com.bytedance.android.xr.business.data.VoipInfoRecorder
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.info.VoipInfoUtils
import com.bytedance.android.xr.business.pending.PendingCallEvent
import com.bytedance.android.xr.business.pull.PullEntrance
import com.bytedance.android.xr.business.push.MessageCheckerRegistry
import com.bytedance.android.xr.business.role.CallRoleState
import com.bytedance.android.xr.business.role.CalleeRole
import com.bytedance.android.xr.business.role.CallerRole
import com.bytedance.android.xr.business.rtcmanager.RtcEngineFacade
import com.bytedance.android.xr.business.role.JoinerRole
import com.bytedance.android.xr.business.role.CallRole.RoleType
import com.bytedance.android.xr.business.role.CallRole.StartCallback
import com.bytedance.android.xr.business.role.CallRole.StartFailReason
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.statemachine.VoipReportData as VoipStatusEvent
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.utils.UidUtils
import com.bytedance.android.xr.xrsdk_api.base.a.ServiceLocator
import com.bytedance.android.xr.xrsdk_api.business.CallLauncher
import com.bytedance.android.xr.xrsdk_api.business.PollingType
import com.bytedance.android.xr.xrsdk_api.business.VoipInfo
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.model.CallEvent
import com.bytedance.android.xr.xrsdk_api.model.CallStatusEvent
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.MultiJoinRoomRequest
import com.bytedance.android.xr.xrsdk_api.model.PatchVoipRequestV2
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import my.maya.core.service.registry.ServiceRegistry as ServiceManager

class XrCallEntrance(val xrService: XrServiceImpl) : CallLauncher {

    val logTag = "XrServiceEntrance"
    /**
     * Both services are looked up once, when the entrance is built. activityRouter maps a call
     * type to the activity class to launch, and eventBus receives CallEvent and CallStatusEvent
     * results.
     */
    val activityRouter = ServiceManager.getService(ServiceLocator::class.java)
    val eventBus = ServiceManager.getService(ResultCallback::class.java)

    override fun openUri(context: Context, uri: Uri) {
        // Each query parameter that is missing falls back to a default: an empty string, 0, or
        // CALLING for status. A parameter that is present but not numeric makes toLong or toInt
        // throw, so no activity is started.
        val fromSecUid = uri.getQueryParameter("from_sec_user_id") ?: ""
        val fromImUid = uri.getQueryParameter("from_im_user_id")?.toLong() ?: 0L
        val toImUid = uri.getQueryParameter("to_im_user_id")?.toLong() ?: 0L
        val status = uri.getQueryParameter("status")?.toInt() ?: VoipStatus.CALLING.value
        // The conversation key is built in (from, to) order here. onCallState builds it in (to,
        // from) order.
        val conversationId = UidUtils.buildUidKey(fromImUid, toImUid)
        val rtcCallType = uri.getQueryParameter("type")?.toInt() ?: 0
        val roomId = uri.getQueryParameter("room_id") ?: ""
        val initialCameraOffStatus = uri.getQueryParameter("camera_off")?.toInt() ?: 0
        XrLogger.log(tag = logTag,
                msg = "[openAVCallForPush] conversationId: $conversationId, rtcCallType: $rtcCallType,"
                        + " initialCameraOffStatus: $initialCameraOffStatus," +
                        "uri: $uri")
        // call_id is taken first, and room_id is used when it is absent. For example, a URI with
        // only room_id=123 gives call_id 123L, and a URI with neither gives 0L.
        val call_id = (uri.getQueryParameter("call_id") ?: uri.getQueryParameter("room_id"))?.toLong() ?: 0L
        val voipInfo = VoipInfo(
                call_id, status, rtcCallType, roomId, "", fromImUid, toImUid, fromSecUid,
                camera_off = initialCameraOffStatus
        )
        // The sec uid is cached before the activity lookup, so it stays cached even when no
        // activity class is found and the method returns.
        XrUserManager.secUidCache.put(fromImUid, fromSecUid)
        val activityClazz = activityRouter.getActivityClass(rtcCallType) ?: return
        val intent = Intent(context, activityClazz)
        val paramsBuilder = CallParams.Builder()
        paramsBuilder.roomId = uri.getQueryParameter("room_id") ?: ""
        paramsBuilder.callType = uri.getQueryParameter("type")?.toInt() ?: VoipType.VOIP_TYPE_NOT_USED.value
        paramsBuilder.enterFrom = "push"
        paramsBuilder.voipInfo = VoipInfoUtils.voipInfoToV2(voipInfo)
        VoipInfoRecorder.record(paramsBuilder.voipInfo)
        paramsBuilder.conversationId = conversationId
        paramsBuilder.cameraOffStatus = initialCameraOffStatus
        paramsBuilder.build().fillIntent(intent)

        // A push never auto-accepts, and the "push" extra marks the launch source for the opened
        // activity.
        intent.putExtra("av_call_is_auto_accept", false)
        intent.putExtra("push", true)
        // This value is only logged. Unlike call_id above, it does not fall back to room_id.
        val callId = uri.getQueryParameter("call_id")?.toLong() ?: 0
        XrLogger.log(
                roomId, logTag,
                """openAVCallForPush, startActivity, call_id = $callId ,
                    type = ${uri.getQueryParameter("type")?.toInt() ?: 0},
                    room_id = $roomId,
                    from_im_user_id = ${uri.getQueryParameter("from_im_user_id")?.toLong() ?: 0}, 
                    to_im_user_id = ${uri.getQueryParameter("to_im_user_id")?.toLong() ?: 0}""".trimIndent())

        context.startActivity(intent)
    }

    override fun startCall(
            context: Context,
            conversationId: String,
            voipType: VoipType?,
            isCaller: Boolean,
            calleeRoomId: String?,
            isFromMonitor: Boolean,
            enterFrom: String,
            effectId: String?,
            bottomUp: Boolean,
            shareSticker: Boolean,
            clickFrom: String?,
            msgText: String?,
            secUid: String?,
            autoEffect: Boolean?,
            autoAccept: Boolean?,
            cameraOffStatus: Int?,
            onlineDot: Int?,
            onlineStatus: String?
    ) {
        XrLogger.log(
                calleeRoomId, logTag, "[openAVCall] conversationId: $conversationId, voipType: $voipType, isCaller: $isCaller," +
                "calleeRoomId: $calleeRoomId, isFromMonitor: $isFromMonitor, enterFrom: $enterFrom, effectId: $effectId, bottomUp: $bottomUp, shareSticker: $shareSticker" +
                " clickFrom: $clickFrom, msgText: $msgText, secUid: $secUid. isAutoAccept: ${autoAccept} cameraOffStatus: ${cameraOffStatus}"
        )

        // A callee request for the room already held in the cached value is dropped before any
        // event or role work. This keeps a second start for the same room from opening it twice.
        // Caller requests and requests without a room id always pass this check.
        if (!isCaller && !calleeRoomId.isNullOrEmpty() && calleeRoomId.toLong() == XrServiceImpl.getCachedValue()) {
            return
        }
            // The cache is overwritten for every request that gets past the check. A request
            // without a room id clears it to null, which later makes the opened page keep the room
            // id from the start callback.
            XrServiceImpl.setCachedValue(if (calleeRoomId.isNullOrEmpty()) null else calleeRoomId.toLong())

            eventBus.onResult(CallEvent(UidUtils.parseUid(conversationId), System.currentTimeMillis(), CallEvent.CallEventType.TYPE_USER_CALLED.value))

        // Only CALLER or CALLEE is chosen here, based on isCaller alone.
        val currentRole = if (isCaller) RoleType.CALLER else RoleType.CALLEE

        val callback = object : StartCallback {
            override fun onSuccess(rtcIntentParam: CallParams, voipInfo: VoipInfoV2?) {
                XrLogger.log(tag = logTag,
                        msg = "OpenAvCallCallback, onSuccess, rtcIntentParam.cameraOff=${rtcIntentParam.cameraOffStatus}, " +
                                "voipInfo.cameraOff=${voipInfo?.call_info?.camera_off}")
                // The page opening is wrapped in a closure so it can run either immediately or on
                // the main handler after the delay. Everything it reads from startCall's
                // parameters is captured at call time, except the cached room id.
                val func: () -> Unit = {
                    eventBus.onResult(CallStatusEvent(1))
                    val intent =
                            Intent(context, activityRouter.getActivityClass(CallType.Call_TYPE_1V1.value))
                    rtcIntentParam.apply {
                        this.conversationId = conversationId
                        // Read when func runs, not when startCall ran. After the 2000 ms delay it
                        // holds whatever the latest setCachedValue stored. An empty cache keeps the
                        // room id from the start callback.
                        this.roomId = XrServiceImpl.getCachedValue()?.toString() ?: this.roomId
                        this.callType = voipType?.value ?: VoipType.VOIP_TYPE_VIDEO.value
                        this.enterFromTag = enterFrom
                        this.shareSticker = shareSticker
                        this.clickFrom = clickFrom
                        this.msgText = msgText
                        // fromNotification is set only for callees. isAvCallPush is false because
                        // this path is not the push URI path.
                        this.fromNotification = !isCaller
                        this.isAvCallPush = false
                        this.callTypeValue = voipType?.value
                        this.timeMills = System.currentTimeMillis()
                        this.clickFrom = clickFrom
                        // The flag is only ever set to true here. A false bottomUp leaves whatever
                        // value the params already carried.
                        if (bottomUp) {
                            this.activityTransFlag = bottomUp
                        }
                        this.isAutoEffect = autoEffect
                        this.cameraOffStatus = cameraOffStatus
                        this.onlineDot = onlineDot
                        this.onlineStatus = onlineStatus
                        this.isAutoAccept = autoAccept
                        this.fillIntent(intent)
                    }
                    XrLogger.log(
                            rtcIntentParam.roomId,
                            logTag,
                            "[openAvCallActivity] roleType: $currentRole, intent: $intent, rtcIntentParam: $rtcIntentParam, voipInfo: $voipInfo"
                    )
                    if (context !is Activity) {
                        // Starting an activity from a non-Activity context requires NEW_TASK, so
                        // the flag is added only in that case.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    when (currentRole) {
                        RoleType.CALLEE, RoleType.CALLER -> {
                            // Both caller and callee pass the intent to
                            // IncomingManager.startCalling, and a null room id is sent as an empty
                            // string.
                            IncomingManager.instance.startCalling(
                                    context,
                                    intent,
                                    rtcIntentParam.roomId ?: "",
                                    true,
                                    rtcIntentParam
                            )
                        }
                        RoleType.JOINER -> {
                            IncomingManager.instance.onRing(
                                    context, intent, rtcIntentParam, voipInfo!!, false
                            )
                        }
                    }
                }
                // When the RTC manager reports active, a PendingCallEvent is posted first and
                // opening the page is deferred. Otherwise the page opens at once, on whichever
                // thread invoked onSuccess.
                if (XrServices.rtcManager.isActive()) {
                    // This looks up the service again instead of reusing eventBus. A null result
                    // skips the PendingCallEvent, but the delay still happens.
                    val service = ServiceManager.getService(ResultCallback::class.java)
                    service?.onResult(PendingCallEvent())
                    // 延迟 2s 再打开通话页面
                    XQContext.mainHandler.postDelayed({
                        func()
                    }, 2000)
                } else {
                    func()
                }
            }

            override fun onFailure(errorCode: StartFailReason) {
                // The cached room id is used only as a log key. With an empty cache the string is
                // "null".
                val call_id = XrServiceImpl.getCachedValue().toString()
                XrLogger.log(
                        call_id,
                        logTag,
                        "openAvCallError: currentRole = {$currentRole}, errorCode = {${errorCode}}"
                )
                // OCCUPIED and RTC_PULL_ERROR both show the network toast. Every other reason
                // shows nothing.
                when (errorCode) {
                    StartFailReason.OCCUPIED -> {
                        ToastUtils.showNetworkToast()
                    }
                    StartFailReason.RTC_PULL_ERROR -> {
                        ToastUtils.showNetworkToast()
                    }
                    StartFailReason.UNKOWN -> {
                        // do Nothing
                    }
                    else -> {
                    }
                }
            }
        }

        // A missing calleeRoomId becomes "-1", which the callee and joiner branches parse as -1L.
        val callId = calleeRoomId ?: "-1"
        XrLogger.log(tag = logTag, msg = "openAvCall roleType: $currentRole, callId: $callId, imUidList: ${null}")
        // The role is recorded before the branch runs, so it stays set even when the start fails
        // right away.
        CallRoleState.role = currentRole

        when (currentRole) {
            RoleType.CALLER -> {
                val caller = CallerRole(callId)
                XrLogger.log(tag = caller.logTag, msg = "[openAvCall] callId: $callId, imUidList: ${null}")
                // A true result from the call policy for this call id ends the start with OCCUPIED
                // before caller.startCall is reached.
                if (XrServiceImpl.getCallPolicy().isAllowed(callId)) {
                    callback.onFailure(StartFailReason.OCCUPIED)
                    return
                }
                caller.startCall(null, null, callback)
            }
            RoleType.CALLEE -> {
                val callee = CalleeRole(callId)
                XrLogger.log(tag = callee.logTag, msg = "[openAvCall] callId: $callId, imUidList: ${null}")
                // The pull target comes from callId. For example, calleeRoomId "" gives pull(-1L,
                // Call_TYPE_ALL), while null gives "-1", so pull(-1L, Call_TYPE_1V1). Any other
                // non-numeric id throws in toLong. The pull result is routed through the callee's
                // StartResultHandler into the shared callback.
                PullEntrance.pullByCallType(
                        if (callId.isEmpty()) -1L else callId.toLong(),
                        if (callId.isEmpty()) CallType.Call_TYPE_ALL else CallType.Call_TYPE_1V1,
                        PollingType.WS,
                        callee.StartResultHandler(callback)
                )
            }
            RoleType.JOINER -> {
                val joiner = JoinerRole(callId)
                XrLogger.log(tag = joiner.logTag, msg = "[openAvCall] callId: $callId, imUidList: ${null}")
                // This uses the same policy gate as the caller branch, before the join request is
                // sent.
                if (XrServiceImpl.getCallPolicy().isAllowed(callId)) {
                    callback.onFailure(StartFailReason.OCCUPIED)
                    return
                }
                XrApiManager.joinRoomXrApi(
                        MultiJoinRoomRequest(callId.toLong()),
                        JoinerRole.JoinRoomCallback(joiner, null, callback)
                )
            }
        }
    }


    override fun onCallState(pullReason: PollingType?) {
        XrLogger.log(tag = logTag, msg = "requireAVCall pullReason: $pullReason")
        // pullReason is only logged. The pull always asks for every call type with COLD_START.
        PullEntrance.pullByCallType(null, CallType.Call_TYPE_ALL, PollingType.COLD_START) { result, errorType ->
            if (result != null) {
                val voipInfo = result.voipInfo
                val userModel = result.userModel
                // A call already in progress is passed to the checker for its type, 1V1 or
                // multi-person. Any other call type is ignored.
                if (voipInfo.status == VoipStatus.ONTHECALL.value) {
                    when (voipInfo.callType) {
                        CallType.Call_TYPE_1V1.value -> {
                            MessageCheckerRegistry.primaryChecker.check(voipInfo)
                        }
                        CallType.Call_TYPE_MULT.value -> {
                            MessageCheckerRegistry.secondaryChecker.check(voipInfo)
                        }
                    }
                } else if (voipInfo.status == VoipStatus.CALLING.value || voipInfo.status == VoipStatus.RINGING.value) {
                    // A call that is still calling or ringing is rebuilt as an incoming ring, but
                    // only if the router has an activity for its call type. Otherwise nothing
                    // happens.
                    activityRouter.getActivityClass(voipInfo.callType)?.let {
                        val intent = Intent(XQContext.context, it)
                        val paramsBuilder = CallParams.Builder()
                        paramsBuilder.voipInfo = voipInfo
                        paramsBuilder.callTypeValue = null
                        paramsBuilder.enterFrom = "cold_start"
                        paramsBuilder.isAvCallPush = false
                        paramsBuilder.listener = userModel
                        paramsBuilder.callType = voipInfo.type.value
                        paramsBuilder.isCaller = false
                        // Missing room id and sender fall back to "-1" and -1L, and the receiver
                        // is always the current user.
                        paramsBuilder.roomId = voipInfo.roomId ?: "-1"
                        paramsBuilder.fromImUserId = voipInfo.fromImUid ?: -1L
                        paramsBuilder.toImUserId = XrUserManager.getCurrentUserId()
                        paramsBuilder.conversationId = (
                                UidUtils.buildUidKey(
                                        voipInfo.toImUid ?: -1L,
                                        voipInfo.fromImUid ?: -1L
                                )
                        )
                        paramsBuilder.cameraOffStatus = voipInfo.call_info?.camera_off
                        val params = paramsBuilder.build()
                        params.fillIntent(intent)
                        // The pulled call rings through IncomingManager.onRing with
                        // contextSecurity and true. The push and start paths use startCalling, or
                        // onRing with false.
                        IncomingManager.instance.onRing(
                                XQContext.contextSecurity, intent, params, voipInfo, true
                        )
                        XrRtcEventHelper.reportReceiveCall("pull", voipInfo.roomId ?: "", null, null, XrRtcMonitorHelper.getRtcMediaType(voipInfo.call_info))
                    }
                }
            } else if (errorType == 4) {
                // Error types 4, 5 and 6 each map to one toast. Any other error type, or a null
                // result, shows nothing.
                ToastUtils.showWarningToast()
            } else if (errorType == 5) {
                ToastUtils.showNetworkToast()
            } else if (errorType == 6) {
                ToastUtils.showToast(2131573400)
            }
        }
    }

    override fun onVoipInfo(voipInfo: VoipInfoV2) {
    }

    override fun onError(error: String?) {
        // A null error is dropped, so the RTC manager only sees non-null messages.
        if (error != null) {
            XrServices.rtcManager.onError(error)
        }
    }

    override fun onVoipInfoUpdated(voipInfo: VoipInfoV2) {
        // The patch always sends OCCUPIED status as a 1V1 video call for the current user. Only
        // the call id is taken from voipInfo.
        XrApiManager.patchXrApiV2(
                PatchVoipRequestV2(
                        voipInfo.call_info?.call_id,
                        XrUserManager.getCurrentUserId(),
                        VoipType.VOIP_TYPE_VIDEO.value,
                        VoipStatus.OCCUPIED.value,
                        CallType.Call_TYPE_1V1.value

                ),
                object : ErrorReportingCallback<ResultData<Any>>() {
                    public override fun onSuccess(ignore: ResultData<Any>?) {
                        XrLogger.log(tag = logTag, msg = "patchXrApiV2 onSuccess: ")
                        val now = System.currentTimeMillis()
                        XrRtcMonitorHelper.reportVoipApi(
                                roomId = voipInfo.call_info?.call_id?.toString(),
                                rtcMediaType = XrRtcMonitorHelper.getRtcMediaType(voipInfo.call_info),
                                duration = (now - time).toInt(),
                                isSuccess = true,
                                voipType = "patch"
                        )
                    }

                    public override fun onError(errorData: ErrorData) {
                        XrLogger.log(tag = logTag, msg = "patchXrApiV2 onError: ${errorData.errorMsg}")
                        // reported limits error reporting to once per patch, even if onError fires
                        // more than once for the same callback object.
                        if (!reported) {
                            reported = true
                            val now = System.currentTimeMillis()
                            XrRtcMonitorHelper.reportVoipApi(
                                    roomId = voipInfo.call_info?.call_id?.toString(),
                                    rtcMediaType = XrRtcMonitorHelper.getRtcMediaType(voipInfo.call_info),
                                    duration = (now - time).toInt(),
                                    isSuccess = false,
                                    errorCode = if (errorData.httpCode == 200) errorData.errorCode else -1,
                                    errorIntervalCode = errorData.httpCode,
                                    voipType = "patch"
                            )
                        }
                    }

                    var time = System.currentTimeMillis()

                    var reported = false
                }, false
        )
    }

    override fun receivePush(pushContent: String) {
    }

    override fun receivePushV2(pushContent: String) {
        // Only the V2 push format is handled, by passing it to MessageCheckerRegistry. receivePush
        // ignores its content.
        MessageCheckerRegistry.receivePushV2(pushContent)
    }

    override fun onCmd(cmdContentStr: String) {

        // The raw command string is passed on unparsed, and CmdDispatcher decides what to do with
        // it.
        CmdDispatcher.dispatch(cmdContentStr)
    }

    /** The websocket's call channel, session id and token, as the last signals gave them. */
    var wsChannel: String? = null
        /**
         * The setters are private, so only the callbacks below change these values, and each one
         * replaces the previous value.
         */
        private set
    var wsSessionId: String? = null
        private set
    var wsToken: String? = null
        private set

    override fun setChannel(channel: String) {
        XrLogger.log(tag = logTag, msg = "setChannel $channel")
        wsChannel = channel
    }

    override fun onSessionId(sessionId: String) {
        XrLogger.log(tag = logTag, msg = "onSessionId $sessionId")
        wsSessionId = sessionId
    }

    override fun onToken(token: String) {
        // Unlike the channel and session id, the token is stored without being logged.
        wsToken = token
    }

    override fun cancelCall(callId: String) {
        XrLogger.log(tag = logTag, msg = "cancelCall $callId")
        // Only the call in the current room is cancelled; the ring of an incoming one ends with it.
        // The caller cancels its own call; a callee's call ends as the other side's cancel, whose
        // toast the push has shown.
        if (XrServices.roomService.isCurrentRoom(callId)) {
            if (XrServices.roomService.isCaller()) {
                XrServices.liveService.cancel()
            } else {
                RtcEngineFacade.reportData(VoipStatusEvent(VoipStatus.CANCELLED, false, false))
            }
        }
    }

}
