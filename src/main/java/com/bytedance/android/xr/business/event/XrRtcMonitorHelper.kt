/*
 * Builds and sends telemetry events for the audio and video call flow. Each report method turns
 * its nullable arguments into a params JSON object, copies most of them into a category object for
 * string dimensions or a metric object for numeric values, and hands all three to sendEvent.
 * sendEvent forwards the event to EventReporter and to two MonitorManager calls, then logs it.
 * Several report methods share the eventCache map so the same event for the same room is not sent
 * twice in a row. Small helpers derive role, chat type, media type and flag strings from room
 * service state, the preload controller or a Call.
 */
package com.bytedance.android.xr.business.event

import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.log.LogHelper
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.utils.EventReporter
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.model.Call
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xferrari.monitor.MonitorManager
import org.json.JSONException
import org.json.JSONObject

/**
 * A singleton, so the timestamps and eventCache below are one set of values shared by every caller
 * of these report methods.
 */
object XrRtcMonitorHelper {

    /**
     * Log tag is the object's simple class name, used by getRtcMediaType and sendEvent.
     */
    private val tag: String = XrRtcMonitorHelper::class.java.simpleName

    /**
     * Epoch milliseconds from System.currentTimeMillis; 0 means not yet set, which
     * initCallStartTime relies on.
     */
    var callStartTime = 0L
    var firstFrameTime = 0L
    var waitingTime = 0L

    /** When the caller learned the call was accepted, and when the callee tapped accept (ms). */
    var callerReceiveAcceptTime = 0L
    var calleeStartAcceptTime = 0L
    /**
     * Maps a dedupe key such as Key_VideoCallEnd to the roomId last reported under it. Only one
     * roomId is kept per key, so rooms A, B, A are reported three times, while A, A is reported
     * once.
     */
    var eventCache: HashMap<String, String?> = HashMap()


    /**
     * Sets callStartTime only while it is still 0, so repeated calls keep the first timestamp; the
     * field has to go back to 0 before a later call can record a fresh start.
     */
    fun initCallStartTime() {
        if (callStartTime == 0L) {
            callStartTime = System.currentTimeMillis()
        }
    }

    /**
     * Role string read from the current room state: "caller" when isCaller is true, otherwise
     * "callee". getRoleName gives the same mapping from a flag passed in.
     */
    fun getCurrentRole(): String {
        return if (XrServices.roomService.isCaller()) "caller" else "callee"
    }

    /**
     * Maps the preload controller's flags to a status code. It gives "0" when there is no
     * lifecycle or controller, or when the controller has neither joined once nor seen a user
     * join; "2" whenever userJoined is true; "1" when joinedOnce is true but userJoined is false.
     * Example: joinedOnce=true, userJoined=false gives "1".
     */
    fun getCallStatus(): String {
        val controller = RtcLifecycle.getInstance()?.getPreloadController() ?: return "0"
        return if (!controller.joinedOnce && !controller.userJoined) "0" else if (controller.userJoined) "2" else "1"
    }

    /**
     * Reads the current call type; only the 1v1 type counts as "personal", and any other value is
     * "group". Used as the default chatType of reportVideoCallEnd and reportAnswerPatchResult.
     */
    private fun getCurrentChatType(): String {
        return if (XrServices.roomService.getCallTypeEnum() == CallType.Call_TYPE_1V1) "personal" else "group"
    }

    /**
     * Same split as getCurrentChatType but from a raw int: only the value of Call_TYPE_1V1 gives
     * "personal".
     */
    fun getChatTypeByValue(value: Int): String {
        return if (value == CallType.Call_TYPE_1V1.value) "personal" else "group"
    }

    /**
     * Derives the media type label of a call from its voip_type and camera_off fields, logging
     * both first.
     */
    fun getRtcMediaType(callInfo: Call?): String? {
        // A null call returns null before anything is logged.
        callInfo?:return null
        LogHelper.i(tag = tag, msg = "getRtcMediaType, voip_type=${callInfo.voip_type}, callInfo.camera_off=${callInfo.camera_off}")
        return when {
            callInfo.voip_type == VoipType.VOIP_TYPE_VIDEO.value -> {
                // A video call whose camera_off is any nonzero value is reported as "new_audio";
                // camera_off null or 0 keeps "video". Example: voip_type video with camera_off 1
                // gives "new_audio".
                if (callInfo.camera_off != null && callInfo.camera_off != 0) {
                    "new_audio"
                } else {
                    "video"
                }
            }
            callInfo.voip_type == VoipType.VOIP_TYPE_AUDIO.value -> {
                "audio"
            }
            else -> {
                // Any voip_type other than video or audio yields null; getCallScene turns that
                // null into "video".
                null
            }
        }
    }

    /**
     * Three-state flag: null stays null so callers can skip the field, true gives "1" and false
     * gives "0".
     */
    fun toFlag(bool:Boolean?) = if (bool == null) null else (if (bool) "1" else "0")

    /**
     * Pure mapping from a flag, unlike getCurrentRole, which queries the room service.
     */
    fun getRoleName(caller:Boolean):String = if (caller) "caller" else "callee"

    /**
     * A call that failed or ended in the RTC layer: action, error codes and the call's state.
     */
    fun reportRtcFail(
        rtcType: Int = 0,
        rtcDuration: Int?,
        remoteStreamRender: String,
        action: String,
        roomId: String,
        deviceId: String,
        roleName: String,
        callType: String?,
        rtcErrCode: String,
        errCode: String,
        status: String
    ) {
        // Every field except rtc_duration and rtc_media_type is always written to params. Role,
        // media type and err_code are also copied to category, and metric is sent as an empty
        // object. rtcType is 0 when the caller omits it.
        val params = JSONObject()
        val category = JSONObject()
        try {
            params.put("rtc_type", rtcType)
            rtcDuration?.let { params.put("rtc_duration", it) }
            params.put("remote_stream_render", remoteStreamRender)
            params.put("action", action)
            params.put("room_id", roomId)
            params.put("device_id", deviceId)
            params.put("rtc_user_role", roleName)
            // Role goes to both objects: params is the full event payload, while category holds
            // only the string dimensions.
            category.put("rtc_user_role", roleName)
            callType?.let {
                params.put("rtc_media_type", it)
                category.put("rtc_media_type", it)
            }
            params.put("rtc_err_code", rtcErrCode)
            params.put("err_code", errCode)
            category.put("err_code", errCode)
            params.put("call_status", status)
        } catch (e: JSONException) {
        }
        // If a put throws, the catch above swallows it and the event still goes out with whatever
        // fields were written before the failure.
        sendEvent("video_call_dev_rtc_fail", params, category, JSONObject())
    }

    //退出音视频房间
    fun reportVideoCallEnd(
        duration: Int? = null, //通话时长（秒），通话时有效、未接通有效
        callerWaitingTime: Int? = null, //callee 拉起 RTC 音视频页面后到 callerRTC 进房间的耗时（秒）
        gotFirstFrame: String? = null, //caller是否收到过远端音视频流首帧  0 否, 1 是
        hangUpReason: String? = null, //挂断方,本端为 Self ，对端为 counterpart
        roomId: String? = null, //音视频通话房间号，有值时有效
        chatType: String? = XrRtcMonitorHelper.getCurrentChatType(), //会话类型，单聊 personal，群聊 group
        rtcUserRole: String? = XrRtcMonitorHelper.getCurrentRole(), //通话时角色，主叫 caller，被叫 callee 可多个
        rtcMediaType: String? = if (XrServices.roomService.isVideoCall()) { //音视频通话房间媒体类型，当前为音频audio，视频video，new_audio(视频关闭)
            // These defaults are evaluated at call time, and only when the caller omits the
            // argument. A video call with the camera on gives "video", a video call with the
            // camera off gives "new_audio", and any non-video call gives "audio".
            if (XrServices.roomService.isCameraOn()) "video" else "new_audio"
        } else { "audio" },
        videoCallEndReason: String?,//取消/结束 原因
        callState: String?, //用户进房间的状态
        roomJoinState: String?,//rtc进房间的状态
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject(),
        metric: JSONObject = JSONObject(),
        isDedupe: Boolean = true
    ) {
        // Dedupe compares the cached roomId with this one. A null roomId also matches an absent
        // cache entry, since both read as null, so with isDedupe true a first call with a null
        // roomId returns here without reporting.
        if (isDedupe && eventCache["Key_VideoCallEnd"] == roomId) return  // 视频挂断事件防重复
        try {
            // The roomId is recorded before any field is written, so a later call for the same
            // room is skipped even if this one hits a JSON error. With isDedupe false the cache is
            // still updated.
            eventCache["Key_VideoCallEnd"] = roomId

            // Numeric values go to params and metric, string values to params and category, and
            // roomId only to params. The passed-in params, category and metric objects are filled
            // in place, so callers that pass their own keep any keys they put there first.
            duration?.let {
                params.put("duration", it)
                metric.put("duration", it)
            }
            callerWaitingTime?.let {
                params.put("caller_waiting_time", it)
                metric.put("caller_waiting_time", it)
            }
            gotFirstFrame?.let {
                params.put("got_first_frame", it)
                category.put("got_first_frame", it)
            }
            hangUpReason?.let {
                params.put("hang_up_reason", it)
                category.put("hang_up_reason", it)
            }
            roomId?.let {
                params.put("room_id", it)
            }
            chatType?.let {
                params.put("chat_type", it)
                category.put("chat_type", it)
            }
            rtcUserRole?.let {
                params.put("rtc_user_role", it)
                category.put("rtc_user_role", it)
            }
            rtcMediaType?.let {
                params.put("rtc_media_type", it)
                category.put("rtc_media_type", it)
            }
            videoCallEndReason?.let {
                params.put("video_call_end_reason", it)
                category.put("video_call_end_reason", it)
            }
            callState?.let {
                params.put("call_state", it)
                category.put("call_state", it)
            }
            roomJoinState?.let {
                params.put("room_join_state", it)
                category.put("room_join_state", it)
            }
        } catch (e: JSONException) {

        }
        // sendEvent is reached even when the JSON block failed partway, and also when isDedupe is
        // false for a room already in the cache.
        sendEvent(
            "video_call_dev_end",
            params,
            category,
            metric,
        )
    }

    //收到远端第一帧流
    fun reportReceiveFirstFrame(
        roomId: String?,
        duration: Int?,
        chatType: String?,
        rtcUserRole: String?,
        rtcMediaType: String?,
        enablePreJoinRoom: String?,
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject(),
        metric: JSONObject = JSONObject(),
        isDedupe: Boolean = true
    ) {
        // Same dedupe scheme as reportVideoCallEnd under its own key, so the first-frame, end,
        // show-call and other deduped events don't block each other for the same room.
        if (isDedupe && eventCache["Key_ReceiveFirstFrame"] == roomId) return  // 首帧事件防重复
        eventCache["Key_ReceiveFirstFrame"] = roomId

        try {
            roomId?.let { params.put("room_id", it) }
            duration?.let { params.put("duration", it); metric.put("duration", it) }
            chatType?.let { params.put("chat_type", it); category.put("chat_type", it) }
            rtcUserRole?.let { params.put("rtc_user_role", it); category.put("rtc_user_role", it) }
            rtcMediaType?.let { params.put("rtc_media_type", it); category.put("rtc_media_type", it) }
            // enable_pre_join_room is written to params only, not to category.
            enablePreJoinRoom?.let { params.put("enable_pre_join_room", it) }
        } catch (e: JSONException) {
        }

        sendEvent("video_call_dev_receive_first_frame", params, category, metric)
    }

    /**
     * Alias of getChatTypeByValue: "personal" only for the 1v1 value, "group" for any other int.
     */
    fun getCallTypeName(value: Int): String = getChatTypeByValue(value)

    /**
     * Non-null counterpart of toFlag.
     */
    fun getBooleanString(bool: Boolean): String = if (bool) "1" else "0"

    //进房间各阶段耗时
    fun reportJoinRoomStage(
        roomId: String?,
        stageName: String,
        duration: Int,
        role: String?,
        mediaType: String?,
        chatType: String?
    ) {
        // Not deduped, so every stage call is sent. stage and duration are always present, and
        // duration also goes to metric as the numeric value for that stage name.
        val params = JSONObject()
        val category = JSONObject()
        val metric = JSONObject()
        try {
            roomId?.let { params.put("room_id", it) }
            params.put("stage", stageName); category.put("stage", stageName)
            params.put("duration", duration); metric.put("duration", duration)
            role?.let { params.put("rtc_user_role", it); category.put("rtc_user_role", it) }
            mediaType?.let { params.put("rtc_media_type", it); category.put("rtc_media_type", it) }
            chatType?.let { params.put("chat_type", it); category.put("chat_type", it) }
        } catch (e: JSONException) {
        }
        sendEvent("video_call_dev_join_room_stage", params, category, metric)
    }

    //关摄像头通话收到对端首帧音频的耗时
    fun reportFirstAudioFrame(
        roomId: String?,
        duration: Int,
        chatType: String?,
        role: String?,
        mediaType: String?,
        preJoin: String?
    ) {
        // Not deduped. Same layout as reportJoinRoomStage but without a stage, plus is_pre_join as
        // a category dimension.
        val params = JSONObject()
        val category = JSONObject()
        val metric = JSONObject()
        try {
            roomId?.let { params.put("room_id", it) }
            params.put("duration", duration); metric.put("duration", duration)
            chatType?.let { params.put("chat_type", it); category.put("chat_type", it) }
            role?.let { params.put("rtc_user_role", it); category.put("rtc_user_role", it) }
            mediaType?.let { params.put("rtc_media_type", it); category.put("rtc_media_type", it) }
            preJoin?.let { params.put("is_pre_join", it); category.put("is_pre_join", it) }
        } catch (e: JSONException) {
        }
        sendEvent("video_call_dev_receive_first_audio_frame", params, category, metric)
    }

    //进rtc房间结果
    fun reportJoinRoom(
        roomId: String? = null, //同req对应的房间号
        duration: Int? = null, //进房间平均耗时（拨打端发起拨打到声网进房间成功回调）（秒）
        isSuccess: String? = null, //1 表示成功，0 表示失败
        rtcUserRole: String? = null,//成功参数，可多个, caller：主叫, callee：被叫 失败参数，主叫 caller
        rtcMediaType: String? = null,//成功：音视频通话房间媒体类型，当前为音频audio，视频video，可多个失败：主叫请求结果，success 表示成功，fail 表示失败
        extra: String? = null, // 未上报
        rtcStage: String? = null,//失败点: 发起 init join cb
        errorCode: Long? = null, // 错误码
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject(),
        metric: JSONObject = JSONObject()
    ) {
        // No dedupe. extra is accepted but never written. errorCode is a Long and goes only to
        // params, unlike is_success and rtc_stage, which are also category dimensions.
        try {
            roomId?.let { params.put("room_id", it) }
            duration?.let { params.put("duration", it); metric.put("duration", it) }
            isSuccess?.let { params.put("is_success", it); category.put("is_success", it) }
            rtcUserRole?.let {
                params.put("rtc_user_role", it)
                category.put("rtc_user_role", it)
            }
            rtcMediaType?.let {
                params.put("rtc_media_type", it)
                category.put("rtc_media_type", it)
            }
            rtcStage?.let { params.put("rtc_stage", it); category.put("rtc_stage", it) }
            errorCode?.let { params.put("error_code", it) }
        } catch (e: JSONException) {

        }
        sendEvent("video_call_dev_join_room", params, category, metric)
    }

    //INCOMING页 点击“接听”按钮后调用接口 answer/patch，接口回调结果上报的事件
    fun reportAnswerPatchResult(
        roomId: String? = null, //  可能为空，如果无法确定房间号，可以为空
        duration: Int? = null, //请求开始到结束的耗时(ms)
        isSuccess: String? = null, //接口请求结果，success 表示成功，fail 表示失败
        errorCode: String? = null, //接口请求失败时的错误码，成功时为空
        chatType: String? = XrRtcMonitorHelper.getCurrentChatType(), //会话类型
        rtcUserRole: String? = null, //通话时角色，主叫 caller，被叫 callee
        rtcMediaType: String? = null, //音视频通话房间媒体类型，当前为音频audio，视频video
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject(),
        metric: JSONObject = JSONObject()
        ) {
        // No dedupe. chatType defaults to the current room's chat type, evaluated at call time;
        // pass null explicitly to leave chat_type out. Here error_code is also a category
        // dimension.
        try {
            roomId?.let { params.put("room_id", it) }
            duration?.let { params.put("duration", it); metric.put("duration", it) }
            isSuccess?.let { params.put("is_success", it); category.put("is_success", it) }
            errorCode?.let { params.put("error_code", it); category.put("error_code", it) }
            chatType?.let { params.put("chat_type", it); category.put("chat_type", it) }
            rtcUserRole?.let {
                params.put("rtc_user_role", it)
                category.put("rtc_user_role", it)
            }
            rtcMediaType?.let {
                params.put("rtc_media_type", it)
                category.put("rtc_media_type", it)
            }
        } catch (e: JSONException) {

        }
        sendEvent("video_call_dev_answer_patch_result", params, category, metric)
    }

    //RTC 音视频页面展示
    fun reportRtcShowCall(
        roomId: String?,
        source: String?,
        isBackground: String?,
        inLockscreen: String?,
        showType: String?,
        chatType: String?,
        rtcUserRole: String?,
        rtcMediaType: String?,
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject(),
        isDedupe: Boolean = true
    ) {
        // Dedupe under Key_RtcShowCall; the cache entry is set right after the check, before any
        // field is built. Sent through reportEvent with no metric.
        if (isDedupe && eventCache["Key_RtcShowCall"] == roomId) return  // 页面展示事件防重复
        eventCache["Key_RtcShowCall"] = roomId

        try {
            roomId?.let { params.put("room_id", it) }
            source?.let { params.put("source", it); category.put("source", it) }
            isBackground?.let { params.put("is_background", it); category.put("is_background", it) }
            inLockscreen?.let { params.put("in_lockscreen", it); category.put("in_lockscreen", it) }
            showType?.let { params.put("show_type", it); category.put("show_type", it) }
            chatType?.let { params.put("chat_type", it); category.put("chat_type", it) }
            rtcUserRole?.let { params.put("rtc_user_role", it); category.put("rtc_user_role", it) }
            rtcMediaType?.let { params.put("rtc_media_type", it); category.put("rtc_media_type", it) }
        } catch (e: JSONException) {

        }
        reportEvent(
            "video_call_dev_rtc_show_call",
            params,
            category
        )
    }

    //RTC 收到 onjoinroom 事件
    fun reportRtcReceiveCall(
        roomId: String?,
        source: String?,//rtc 页面触发的方式 RTC/IM
        isBackground: String?,//拉起RTC页面时是否切后台 1 是 0 否
        inLockscreen: String?,//拉起RTC页面时是否锁屏 1 是 0 否
        chatType: String?,//会话类型 personal/group
        rtcUserRole: String?,// caller/callee
        rtcMediaType: String?,//audio/video
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject(),
        isDedupe: Boolean = true
    ) {
        // Same dedupe and layout as reportRtcShowCall, minus show_type, under its own cache key.
        if (isDedupe && eventCache["Key_RtcReceiveCall"] == roomId) return  // 视频拨打事件防重复
        eventCache["Key_RtcReceiveCall"] = roomId

        try {
            roomId?.let { params.put("room_id", it) }
            source?.let { params.put("source", it); category.put("source", it) }
            isBackground?.let { params.put("is_background", it); category.put("is_background", it) }
            inLockscreen?.let { params.put("in_lockscreen", it); category.put("in_lockscreen", it) }
            chatType?.let { params.put("chat_type", it); category.put("chat_type", it) }
            rtcUserRole?.let { params.put("rtc_user_role", it); category.put("rtc_user_role", it) }
            rtcMediaType?.let { params.put("rtc_media_type", it); category.put("rtc_media_type", it) }
        } catch (e: JSONException) {

        }
        reportEvent(
            "video_call_dev_rtc_receive_call",
            params,
            category
        )
    }

    // RTC 停止处理拉起 RTC 音视频页面流程，即不再展示音视频通话 Rtc 页面
    fun reportRtcAbandonShowCall(
        roomId:String?,
        source: String?,
        isBackground: String?,
        inLockscreen: String?,
        reason: String?,//说明为什么舍弃这次展示
        chatType: String?,
        rtcUserRole: String?,
        rtcMediaType: String?,
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject(),
    ) {
        // No dedupe, so each abandoned show is sent. reason is also a category dimension, so the
        // counts can be split by cause.
        try {
            roomId?.let { params.put("room_id", it) }
            source?.let { params.put("source", it); category.put("source", it) }
            isBackground?.let { params.put("is_background", it); category.put("is_background", it) }
            inLockscreen?.let { params.put("in_lockscreen", it); category.put("in_lockscreen", it) }
            chatType?.let { params.put("chat_type", it); category.put("chat_type", it) }
            reason?.let { params.put("reason", it); category.put("reason", it) }
            rtcUserRole?.let { params.put("rtc_user_role", it); category.put("rtc_user_role", it) }
            rtcMediaType?.let { params.put("rtc_media_type", it); category.put("rtc_media_type", it) }
        } catch (e: JSONException) {

        }
        reportEvent(
            "video_call_dev_rtc_abandon_show_call",
            params,
            category
        )
    }

    /**
     * Fields go to params, and only role and media type are copied to category. duration is not
     * put into metric, so metric carries only what the caller passes in.
     */
    fun reportVoipApi(
        roomId: String? = null,
        rtcUserRole: String? = null,
        rtcMediaType: String? = null,
        duration: Int? = null,//请求开始到结果的耗时(ms)
        isSuccess: Boolean? = null,//接口请求结果，1 表示成功，0 表示失败
        errorCode: Int? = null,//接口返回错误码
        errorIntervalCode: Int? = null,//业务约定错误码
        voipType: String? = null,//start_call: send_video_call_patch: callee_receive_request: finish_call: active_call: get_call_info: finish_media_call:
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject(),
        metric: JSONObject = JSONObject()
    ) {
        try {
            roomId?.let {
                params.put("room_id", it)
            }
            rtcUserRole?.let {
                params.put("rtc_user_role", it)
                category.put("rtc_user_role", it)
            }
            rtcMediaType?.let {
                params.put("rtc_media_type", it)
                category.put("rtc_media_type", it)
            }
            duration?.let {
                params.put("duration", it)
            }
            isSuccess?.let {
                // The Boolean becomes "1" or "0" here, the same mapping as toFlag; null leaves
                // is_success out.
                params.put("is_success", if (it) "1" else "0")
            }
            errorCode?.let {
                params.put("error_code", it)
            }
            errorIntervalCode?.let {
                params.put("error_interval_code", it)
            }
            voipType?.let {
                params.put("voip_type", it)
            }
        } catch (e: JSONException) {
        }
        sendEvent(
            "video_call_dev_voip_api",
            params,
            category,
            metric
        )
    }

    //发起 putCall 接口，接口回调结果上报的事件
    fun reportStartPutResult(
        roomId: String? = null,//  本次音视频邀请 ID
        toImUid: String? = null,//  音视频呼叫对象 ID
        extra: String? = null,// 未上报
        duration: Int? = null,//请求开始到结束的耗时（秒）
        isSuccess: String? = null,//   true 表示成功，false 表示失败
        errorCode: String? = null,//   接口请求失败错误码
        chatType: String? = null,//会话类型，personal/group
        rtcUserRole:String? = null,//主叫 caller接口失败情况下为空
        rtcMediaType:String? = null,// audio/video 接口失败情况下为空
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject(),
        metric: JSONObject = JSONObject()
    ) {
        // No dedupe. extra is accepted but never written. duration and to_im_uid stay in params
        // only, while chat type, success, error code, role and media type are also category
        // dimensions.
        try {
            roomId?.let {
                params.put("room_id", it)
            }
            toImUid?.let {
                params.put("to_im_uid", it)
            }
            duration?.let {
                params.put("duration", it)
            }
            chatType?.let {
                params.put("chat_type", it)
                category.put("chat_type", it)
            }
            isSuccess?.let {
                params.put("is_success", it)
                category.put("is_success", it)
            }
            errorCode?.let {
                params.put("error_code", it)
                category.put("error_code", it)
            }
            rtcUserRole?.let {
                params.put("rtc_user_role", it)
                category.put("rtc_user_role", it)
            }
            rtcMediaType?.let {
                params.put("rtc_media_type", it)
                category.put("rtc_media_type", it)
            }
        } catch (e: JSONException) {

        }
        sendEvent(
            "video_call_dev_start_put_result",
            params,
            category,
            metric
        )
    }


    //提前拉群后进房间事件小计
    fun reportPreJoinRoom(
        roomId: String?,
        rtcUserRole: String?,
        rtcMediaType: String?,
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject()
    ) {
        // Only room, role and media type are written; the event is sent through reportEvent with
        // no metric.
        try {
            roomId?.let {
                params.put("room_id", it)
            }
            rtcUserRole?.let {
                params.put("rtc_user_role", it)
                category.put("rtc_user_role", it)
            }
            rtcMediaType?.let {
                params.put("rtc_media_type", it)
                category.put("rtc_media_type", it)
            }
        } catch (e: JSONException) {

        }
        reportEvent("video_call_dev_pre_join_room", params, category)
    }

    //对方接听信号
    fun reportCounterpartAccept(
        roomId: String?,
        rtcUserRole: String?,
        rtcMediaType: String?,
        isOnTheCallPatch: String?,
        params: JSONObject = JSONObject(),
        category: JSONObject = JSONObject(),
        metric: JSONObject = JSONObject(),
        isDedupe: Boolean = true
    ) {
        // Dedupe under Key_CounterpartAccept, with the same scheme as reportReceiveFirstFrame.
        // is_on_the_call_patch is kept out of category.
        if (isDedupe && eventCache["Key_CounterpartAccept"] == roomId) return  // 对方接听事件防重复
        eventCache["Key_CounterpartAccept"] = roomId

        try {
            roomId?.let {
                params.put("room_id", it)
            }
            rtcUserRole?.let {
                params.put("rtc_user_role", it)
                category.put("rtc_user_role", it)
            }
            rtcMediaType?.let {
                params.put("rtc_media_type", it)
                category.put("rtc_media_type", it)
            }
            isOnTheCallPatch?.let {
                params.put("is_on_the_call_patch", it)
            }
        } catch (e: JSONException) {

        }
        sendEvent("video_call_dev_counterpart_accept", params, category, metric)
    }

    //本端用户接听信号
    fun reportAnswerPatch(
        roomId: String?,
        chatType: String?,
        rtcUserRole: String?,
        rtcMediaType: String?,
        hasJoinRoom: String?,
        params: JSONObject = JSONObject()
    ) {
        // Every field goes to params only. reportEvent gets no category or metric, so sendEvent
        // passes null for both.
        try {
            roomId?.let {
                params.put("room_id", it)
            }
            chatType?.let {
                params.put("chat_type", it)
            }
            rtcUserRole?.let {
                params.put("rtc_user_role", it)
            }
            rtcMediaType?.let {
                params.put("rtc_media_type", it)
            }
            hasJoinRoom?.let {
                params.put("has_join_room", it)
            }
        } catch (e: JSONException) {

        }
        reportEvent("video_call_dev_answer_patch", params)
    }


    /**
     * Public entry to sendEvent for code outside this object; category and metric default to null
     * rather than empty objects.
     */
    fun reportEvent(
        key: String,
        params: JSONObject,
        category: JSONObject? = null,
        metric: JSONObject? = null
    ) {
        sendEvent(
            key,
            params,
            category,
            metric
        )
    }

    /**
     * Fans one event out to three sinks. params goes to EventReporter as is, while monitorEvent
     * and recordEvent each get their own copy made through a JSON string round trip, so no two
     * sinks share the params object. category and metric are passed by reference to both
     * MonitorManager calls and may be null.
     */
    private fun sendEvent(
        key: String,
        params: JSONObject,
        category: JSONObject? = null,
        metric: JSONObject? = null
    ) {
        // Both copies are taken before onEvent runs, so they hold params exactly as the report
        // method built them.
        val ttParamsCopy = JSONObject(params.toString())
        val tourParamsCopy = JSONObject(params.toString())
        EventReporter.getInstance().onEvent(key, params)

        // Both MonitorManager calls fetch their instance by the same app id string.
        MonitorManager.getInstance("YOUR_MONITOR_APP_ID")
            .monitorEvent(
                key,
                category,
                metric,
                ttParamsCopy
            )

        MonitorManager.getInstance("YOUR_MONITOR_APP_ID")
            .recordEvent(
                key,
                category,
                metric,
                tourParamsCopy
            )

        // The log line prints params after all three sinks have been called.
        LogHelper.i(tag = tag, msg = "key->$key,$params")
    }

    /** Scene of the call for the page events: its media type, "video" when unknown. */
    fun getCallScene(callInfo: Call?): String = getRtcMediaType(callInfo) ?: "video"

    /** "1" for a call from quick match; calls here are placed to friends only. */
    fun isQuickMatch(): String = "0"

    /**
     * Returns the same "personal" or "group" label as getCallTypeName for the same int.
     */
    fun getVoipType(callType: Int): String = getChatTypeByValue(callType)

    //来电页面展示
    fun callPageShow(
        callId: String?, receiveTiming: String, isForeground: String, isLock: String,
        enterForm: String, voipType: String, callRole: String, callScene: String
    ) {
        // JSONObject.put returns the same object, so the chain builds params in one expression.
        // With org.json, putting a null callId removes the key, so call_id is absent rather than
        // null. No category or metric is sent.
        reportEvent("video_call_dev_call_page_show", JSONObject().put("call_id", callId).put("receive_timing", receiveTiming)
            .put("is_background", isForeground).put("is_lock", isLock).put("enter_from", enterForm)
            .put("voip_type", voipType).put("rtc_user_role", callRole).put("call_scene", callScene))
    }

    //来电页面未能展示
    fun callPageShowFail(
        callId: String?, receiveTiming: String, isForeground: String, isLock: String,
        enterForm: String, voipType: String, callRole: String, callScene: String
    ) {
        // Same fields and keys as callPageShow, except that enterForm is written under fail_reason
        // instead of enter_from.
        reportEvent("video_call_dev_call_page_show_fail", JSONObject().put("call_id", callId).put("receive_timing", receiveTiming)
            .put("is_background", isForeground).put("is_lock", isLock).put("fail_reason", enterForm)
            .put("voip_type", voipType).put("rtc_user_role", callRole).put("call_scene", callScene))
    }

    //来电页面停留结束
    fun xrRtcMonitorCallPageStayShow(
        isConnected: String, endReason: String, callId: String?, voipType: String, callRole: String,
        callScene: String, clickButton: String, pageStayDuration: String, isQuickMatch: String
    ) {
        // Every argument is a string, including the duration, so page_stay_duration is sent as
        // text; nothing goes to category or metric.
        reportEvent("video_call_dev_call_page_stay", JSONObject().put("is_connected", isConnected).put("end_reason", endReason)
            .put("call_id", callId).put("voip_type", voipType).put("rtc_user_role", callRole).put("call_scene", callScene)
            .put("click_button", clickButton).put("page_stay_duration", pageStayDuration).put("is_quick_match", isQuickMatch))
    }

    //来电处理的阶段结果
    fun reportIncomingVoipEvent(
        result: String, stage: String, callId: String, chatType: String, role: String, mediaType: String?,
        errorCode: String, subErrorCode: String, isRetry: String
    ) {
        // mediaType is the only nullable argument, and a null leaves rtc_media_type out of the
        // event. Not deduped, so each call is sent.
        reportEvent("video_call_dev_incoming_voip", JSONObject().put("result", result).put("stage", stage)
            .put("call_id", callId).put("chat_type", chatType).put("rtc_user_role", role).put("rtc_media_type", mediaType)
            .put("error_code", errorCode).put("sub_error_code", subErrorCode).put("is_retry", isRetry))
    }

    //对端响铃
    fun reportCounterpartRinging(waitTime: Int, callId: String, chatType: String, role: String, mediaType: String?) {
        // waitTime is stored under duration as a number in params only; nothing is copied into
        // metric.
        reportEvent("video_call_dev_counterpart_ringing", JSONObject().put("duration", waitTime).put("call_id", callId)
            .put("chat_type", chatType).put("rtc_user_role", role).put("rtc_media_type", mediaType))
    }
}
