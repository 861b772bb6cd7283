/*
 * Builds JSON payloads for call telemetry and hands each to the shared EventReporter under a fixed
 * event name. The put flow is reported in three stages: startPut when the request goes out,
 * endPutRequest for each answered request, and endPut when the stage is over. One reportCallEvent
 * overload either writes audio-only call fields into a params object the caller supplies or
 * forwards the call to the video-call helper, and the other sends the dev call summary. The object
 * also holds firstRequestTimestamp as shared state.
 */
package com.bytedance.android.xr.business.event

import com.bytedance.android.xr.xrsdk_api.XrSdkConfig
import com.bytedance.android.xr.utils.EventReporter
import com.bytedance.android.xr.xrsdk_api.model.Call
import org.json.JSONException
import org.json.JSONObject

object CallReporter {

    /** Wall-clock ms of the caller's first put request. */
    @JvmStatic
    var firstRequestTimestamp = 0L

    /** The call's scene for reports: the chat type of its call type, null without call info. */
    @JvmStatic
    fun getCallScene(callInfo: Call?): String? = callInfo?.let { XrRtcMonitorHelper.getChatTypeByValue(it.call_type) }

    /** The caller's put is sent. */
    @JvmStatic
    fun startPut(toUid: String, roomName: String?, chatType: String, role: String, mediaType: String) {
        // With org.json, putting a null value removes the key, so a null roomName leaves room_name
        // out of the event instead of sending null.
        val params = JSONObject()
        params.put("to_uid", toUid)
        params.put("room_name", roomName)
        params.put("chat_type", chatType)
        params.put("role", role)
        params.put("media_type", mediaType)
        EventReporter.getInstance().onEvent("video_call_start_put", params)
    }

    /** One put request answered: result "1" success, "0" failure with its error code. */
    @JvmStatic
    fun endPutRequest(
        roomId: String?,
        toUid: String,
        duration: Int,
        result: String,
        errorCode: String? = null,
        chatType: String,
        role: String,
        mediaType: String
    ) {
        val params = JSONObject()
        params.put("room_id", roomId)
        params.put("to_uid", toUid)
        params.put("duration", duration)
        params.put("result", result)
        // A null errorCode, the default, likewise drops error_code from the payload.
        params.put("error_code", errorCode)
        params.put("chat_type", chatType)
        params.put("role", role)
        params.put("media_type", mediaType)
        EventReporter.getInstance().onEvent("video_call_put_request", params)
    }

    /** The put step is over, successful or not. */
    @JvmStatic
    fun endPut(
        roomId: String?,
        role: String,
        mediaType: String,
        duration: Int,
        success: Boolean,
        errorCode: Int = 0,
        httpCode: Int = 200,
        step: String
    ) {
        val params = JSONObject()
        params.put("room_id", roomId)
        params.put("role", role)
        params.put("media_type", mediaType)
        params.put("duration", duration)
        // Result goes out as the string "1" or "0", and error_code and http_code are always
        // present, defaulting to 0 and 200 when the caller passes none.
        params.put("result", if (success) "1" else "0")
        params.put("error_code", errorCode)
        params.put("http_code", httpCode)
        params.put("step", step)
        EventReporter.getInstance().onEvent("video_call_end_put", params)
    }

    /**
     * Reports an ended call. For audio-only calls it only writes duration and the optional
     * is_answer and conversation_id into params, which belongs to the caller. Other calls are
     * forwarded field by field, with the same params, to XrRtcEventHelper.reportVideoCallEnd.
     */
    fun reportCallEvent(
        duration: Int = 0,
        isAnswer: String? = null,
        callerId: String? = null,
        calleeId: String? = null,
        sceneId: String? = null,
        mediaId: String? = null,
        conversationId: String? = null,
        enterFrom: String = "chat",
        timestamp: Long? = null,
        roomId: String,
        sceneType: String? = null,
        sessionType: String? = null,
        isVideo: Boolean = true,
        mediaSource: String? = null,
        callType: String? = null,
        extra: String?,
        effectId: String? = null,
        errorCode: Int = 0,
        retryCount: Int = 0,
        params: JSONObject = JSONObject()
    ) {
        // The branch depends on both the SDK config and the call type, so a video call on an
        // audio-capable SDK still takes the else path.
        if (supportsAudioOnly(callType)) {
            // A JSONException here only skips the remaining puts and is swallowed.
            try {
                params.put("duration", duration)
                isAnswer?.let {
                    params.put("is_answer", it)
                }
                conversationId?.let {
                    params.put("conversation_id", it)
                }
            } catch (e: JSONException) {
            }
        } else {
            XrRtcEventHelper.reportVideoCallEnd(
                duration,
                isAnswer,
                callerId,
                calleeId,
                sceneId,
                mediaId,
                conversationId,
                enterFrom,
                timestamp,
                roomId,
                sceneType,
                sessionType,
                isVideo,
                mediaSource,
                effectId,
                errorCode,
                retryCount,
                params
            )
        }
    }

    /**
     * The call's end as the status change manager sees it: one "video_call_dev_call" event with
     * every field that is set.
     */
    fun reportCallEvent(
        isZhiBo: Int = 0,
        isCallEstablished: String,
        callStatus: String,
        callerIsReady: String,
        messageSourceEnterTime: String,
        nabaEnter: String,
        conversationId: String?,
        callDuration: Long = -1L,
        roomId: String,
        callerUid: Any?,
        calleeUid: Long?,
        bannerScene: String? = null,
        callCompatibility: String,
        mediaType: String?,
        audioCaptureConfig: String,
        answerType: Int = 0,
        zhiBoSendType: Int = 0,
        extra: JSONObject? = null
    ) {
        // When extra is given, the fields are written into it, so keys the caller already put
        // there go out with the event and any matching keys are overwritten.
        val params = extra ?: JSONObject()
        try {
            params.put("is_zhibo", isZhiBo)
            params.put("is_call_established", isCallEstablished)
            params.put("call_status", callStatus)
            params.put("caller_is_ready", callerIsReady)
            params.put("message_source_enter_time", messageSourceEnterTime)
            params.put("naba_enter", nabaEnter)
            conversationId?.let { params.put("conversation_id", it) }
            // call_duration is always sent, as -1 when the caller gives no duration.
            params.put("call_duration", callDuration)
            params.put("room_id", roomId)
            // callerUid can be any type and is sent as its toString text, and calleeUid, a Long,
            // is converted the same way.
            callerUid?.let { params.put("caller_uid", it.toString()) }
            calleeUid?.let { params.put("callee_uid", it.toString()) }
            bannerScene?.let { params.put("banner_scene", it) }
            params.put("call_compatibility", callCompatibility)
            mediaType?.let { params.put("media_type", it) }
            params.put("audio_capture_config", audioCaptureConfig)
            params.put("answer_type", answerType)
            params.put("zhibo_send_type", zhiBoSendType)
        } catch (e: JSONException) {
        }
        // The event is sent even if a put failed, carrying whatever fields were written before the
        // exception.
        EventReporter.getInstance().onEvent("video_call_dev_call", params)
    }

    @JvmStatic
    fun supportsAudioOnly(callType: String?): Boolean {
        // Example: callType "audio" returns true only when the config allows audio-only, while
        // "video", null or "Audio" always return false.
        return XrSdkConfig.isAudioOnlySupported() && callType == "audio"
    }

    /** An incoming call and what became of it (auto-declined, answered, ...). */
    fun reportIncomingCall(
        isConnected: String, isAnswered: String, isAutoDecline: String, isRinging: String, isOccupied: String,
        pairKey: String, scene: String, callId: String, topBannerScene: String?, chatType: String,
        mediaType: String?, callMode: String
    ) {
        // Each put returns the same JSONObject, so the chain builds one payload, and a null
        // topBannerScene or mediaType leaves that key out.
        EventReporter.getInstance().onEvent("video_call_incoming", JSONObject().put("is_connected", isConnected)
            .put("is_answered", isAnswered).put("is_auto_decline", isAutoDecline).put("is_ringing", isRinging)
            .put("is_occupied", isOccupied).put("pair_key", pairKey).put("scene", scene).put("call_id", callId)
            .put("top_banner_scene", topBannerScene).put("chat_type", chatType).put("media_type", mediaType)
            .put("call_mode", callMode))
    }
}
