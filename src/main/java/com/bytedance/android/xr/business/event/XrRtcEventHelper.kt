/*
 * Builds analytics events for video and voice calls and sends each one through the shared
 * EventReporter under a fixed event name. Most report methods copy only their non-null arguments
 * into a JSONObject. Callers may pass that object in already filled, so their own keys go out with
 * the event, and a key with the same name is overwritten. Some methods read the answer and host
 * flags from the room service instead of taking them as arguments. Each try-guarded method still
 * sends its event from the catch block, carrying whatever keys were put before the JSONException.
 * Only the call-end report keeps state: one cached room id that blocks a repeated end event for
 * the same room.
 */
package com.bytedance.android.xr.business.event

import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.utils.EventReporter
import com.bytedance.android.xr.xrsdk_api.business.BannerManager.BannerScene
import org.json.JSONException
import org.json.JSONObject

object XrRtcEventHelper {

    private val TAG = XrRtcEventHelper.javaClass.simpleName

    /**
     * Holds at most one entry, under "Key_VideoCallEnd": the room id of the most recent call-end
     * report, kept for the life of the process-wide object.
     */
    private var callEndRoomCache = HashMap<String, String>()

    /**
     * Turns the room service's answer state into the "1"/"0" string form that events use for
     * is_answer.
     */
    fun getAnswerFlag(): String {
        return if (XrServices.roomService.isAnswer()) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * Same "1"/"0" string form for the room service's host state, used as is_host.
     */
    fun getHostFlag(): String {
        return if (XrServices.roomService.isHost()) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * Maps a banner scene to its event name only when the key is exactly "app_top_banner". For
     * example, that key with FEED gives "feed", while key "push" with FEED, or a null or empty
     * key, gives null.
     */
    fun getTopBannerScene(
            topBannerSceneKey: String?, scene: BannerScene
    ): String? {
        return if (!topBannerSceneKey.isNullOrEmpty() && topBannerSceneKey == "app_top_banner") {
            // Any scene not listed below falls through to "others".
            when (scene) {
                BannerScene.FEED -> "feed"
                BannerScene.DETAIL -> "video_detail_page"
                BannerScene.LIVE_HOST -> "live_host"
                BannerScene.LIVE_AUDIENCE -> "live_watching"
                BannerScene.XS -> "xs"
                else -> "others"
            }
        } else {
            null
        }
    }

    /**
     * Sends video_call_end and leaves out optional fields that hold their absent value: null, a
     * duration of 0, or a waitingTime of -1. Video and audio durations are always sent, zeros
     * included.
     */
    fun reportVideoCallEnd(
            duration: Int = 0,
            isAnswer: String? = null,
            isHost: String? = null,
            isHangUp: String? = null,
            isTimeOut: String? = null,
            isAuto: String? = null,
            conversationId: String? = null,
            enterFrom: String,
            waitingTime: Long? = null,
            roomId: String,
            clickFrom: String? = null,
            sceneType: String? = null,
            isFirstReport: Boolean = true,
            chatType: String? = null,
            mediaType: String? = null,
            videoDuration: Int = 0,
            audioDuration: Int = 0,
            params: JSONObject = JSONObject()
    ) {
        try {
            // The end event is reported only once per room
            if (isFirstReport && callEndRoomCache["Key_VideoCallEnd"] == roomId) {
                return
            }
            // The room is recorded before any put, so a report that later falls into the catch
            // still marks the room as reported.
            callEndRoomCache["Key_VideoCallEnd"] = roomId
            // Zero means no duration, so the key is left out rather than sent as 0.
            duration.takeIf { it != 0 }?.let {
                params.put("duration", it)
            }
            isAnswer?.let {
                params.put("is_answer", it)
            }
            isHost?.let {
                params.put("is_host", it)
            }
            isHangUp?.let {
                params.put("is_hang_up", it)
            }
            isTimeOut?.let {
                params.put("is_time_out", it)
            }
            isAuto?.let {
                params.put("is_auto", it)
            }
            conversationId?.let {
                params.put("conversation_id", it)
            }
            params.put("enter_from", enterFrom)
            // -1 means no waiting time: waitingTime 3200 is sent, while -1 or null is left out.
            waitingTime?.takeIf { it != -1L }?.let {
                params.put("waiting_time", it)
            }
            params.put("room_id", roomId)
            clickFrom?.let {
                params.put("click_from", it)
            }
            sceneType?.let {
                params.put("scene_type", it)
            }
            chatType?.let {
                params.put("chat_type", it)
            }
            mediaType?.let {
                params.put("media_type", it)
            }
            params.put("video_duration", videoDuration)
            params.put("audio_duration", audioDuration)
            EventReporter.getInstance().onEvent("video_call_end", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_end", params)
        }
    }

    /**
     * Sends video_call_keep_alive_stop with whichever of the five values are non-null.
     */
    fun reportKeepAliveStop(
            roomId: String?,
            source: String?,
            isHost: String?,
            waitingTime: Int?,
            duration: Int?,
            params: JSONObject = JSONObject()
    ) {
        try {
            roomId?.let { params.put("room_id", it) }
            source?.let { params.put("source", it) }
            isHost?.let { params.put("is_host", it) }
            waitingTime?.let { params.put("waiting_time", it) }
            duration?.let { params.put("duration", it) }
            EventReporter.getInstance().onEvent("video_call_keep_alive_stop", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_keep_alive_stop", params)
        }
    }

    /**
     * Sends video_call_stay_main_screen with the previous layout, stay time, room and default
     * layout, each only when non-null.
     */
    fun reportStayMainScreen(
            beforeLayout: String?,
            defaultLayout: String?,
            roomId: String?,
            stayTime: Long?,
            params: JSONObject = JSONObject()
    ) {
        try {
            beforeLayout?.let {
                params.put("before_layout", it)
            }
            stayTime?.let {
                params.put("stay_time", it)
            }
            roomId?.let {
                params.put("room_id", it)
            }
            defaultLayout?.let {
                params.put("default_layout", it)
            }
            EventReporter.getInstance().onEvent("video_call_stay_main_screen", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_stay_main_screen", params)
        }
    }

    /**
     * Same shape as reportStayMainScreen, but it records a layout switch and carries after_layout
     * in place of the stay time.
     */
    fun reportSwitchMainScreen(
            beforeLayout: String?,
            afterLayout: String?,
            defaultLayout: String?,
            roomId: String?,
            params: JSONObject = JSONObject()
    ) {
        try {
            beforeLayout?.let {
                params.put("before_layout", it)
            }
            afterLayout?.let {
                params.put("after_layout", it)
            }
            roomId?.let {
                params.put("room_id", it)
            }
            defaultLayout?.let {
                params.put("default_layout", it)
            }
            EventReporter.getInstance().onEvent("video_call_switch_main_screen", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_switch_main_screen", params)
        }

    }

    /**
     * The answer and host flags here are read from the room service when the method runs, not
     * taken from the caller.
     */
    fun reportEnterEffectTab(
            tabName: String,
            params: JSONObject = JSONObject()) {
        try {
            params.put("tab_name", tabName)
            params.put("is_answer", getAnswerFlag())
            params.put("is_host", getHostFlag())
            EventReporter.getInstance().onEvent("video_call_enter_effect_tab", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_enter_effect_tab", params)
        }

    }

    /**
     * The event carries only the two room-service flags plus any keys the caller already put in
     * params.
     */
    fun reportClickEffectButton(params: JSONObject = JSONObject()) {
        try {
            params.put("is_answer", getAnswerFlag())
            params.put("is_host", getHostFlag())
            EventReporter.getInstance().onEvent("video_call_click_effect_button", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_click_effect_button", params)
        }

    }

    /**
     * Being private, it is called only by reportVideoCall in this object, which always passes a
     * fresh JSONObject.
     */
    private fun reportVoiceCallStart(
            enterFrom: String?,
            toImUid: String?,
            conversationId: String?,
            videoDuration: Int?,
            params: JSONObject
    ) {
        try {
            enterFrom?.let {
                params.put("enter_from", it)
            }
            toImUid?.let {
                params.put("to_im_uid", it)
            }
            conversationId?.let {
                params.put("conversation_id", it)
            }
            videoDuration?.let {
                params.put("video_duration", it)
            }
            EventReporter.getInstance().onEvent("voice_call_start", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("voice_call_start", params)
        }
    }

    /**
     * Sends video_call_answer_with_effect with each argument that is non-null.
     */
    fun reportAnswerWithEffect(
            roomId: String?,
            source: String?,
            isHost: String?,
            chatType: String?,
            isAuto: String?,
            params: JSONObject = JSONObject()
    ) {
        try {
            roomId?.let { params.put("room_id", it) }
            source?.let { params.put("source", it) }
            isHost?.let { params.put("is_host", it) }
            chatType?.let { params.put("chat_type", it) }
            isAuto?.let { params.put("is_auto", it) }
            EventReporter.getInstance().onEvent("video_call_answer_with_effect", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_answer_with_effect", params)
        }
    }

    /**
     * The action and both flags are sent as the caller passes them; nothing is read from the room
     * service here.
     */
    fun reportCameraStatus(
            action: String?,
            isAnswer: String?,
            isHost: String?,
            roomId: String?,
            params: JSONObject = JSONObject()
    ) {
        try {
            action?.let { params.put("action", it) }
            isAnswer?.let { params.put("is_answer", it) }
            isHost?.let { params.put("is_host", it) }
            roomId?.let { params.put("room_id", it) }
            EventReporter.getInstance().onEvent("video_call_change_camera_status", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_change_camera_status", params)
        }
    }

    /**
     * enter_from is optional, while is_answer and is_host always come from the room service.
     */
    fun reportBeautyButtonClick(
            enterFrom: String?,
            params: JSONObject = JSONObject()
    ) {
        try {
            enterFrom?.let { params.put("enter_from", it) }
            params.put("is_answer", getAnswerFlag())
            params.put("is_host", getHostFlag())
            EventReporter.getInstance().onEvent("video_call_click_beauty_button", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_click_beauty_button", params)
        }
    }

    /**
     * Same shape as reportCameraStatus, sent under the microphone event name.
     */
    fun reportMicrophoneStatus(
            action: String?,
            isAnswer: String?,
            isHost: String?,
            roomId: String?,
            params: JSONObject = JSONObject()
    ) {
        try {
            action?.let { params.put("action", it) }
            isAnswer?.let { params.put("is_answer", it) }
            isHost?.let { params.put("is_host", it) }
            roomId?.let { params.put("room_id", it) }
            EventReporter.getInstance().onEvent("video_call_change_microphone_status", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_change_microphone_status", params)
        }
    }

    /**
     * enterFrom and roomId are non-null and always sent; scene, conversation and media type are
     * sent only when present.
     */
    fun reportReceiveCall(
            enterFrom: String,
            roomId: String,
            sceneType: String?,
            conversationId: String?,
            mediaType: String?,
            params: JSONObject = JSONObject()
    ) {
        try {
            params.put("enter_from", enterFrom)
            params.put("room_id", roomId)
            sceneType?.let { params.put("scene_type", it) }
            conversationId?.let { params.put("conversation_id", it) }
            mediaType?.let { params.put("media_type", it) }
            EventReporter.getInstance().onEvent("video_call_receive_call", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_receive_call", params)
        }
    }

    /**
     * Unlike reportReceiveCall, chat_type is required and always sent, and the conversionId
     * argument fills conversation_id.
     */
    fun reportAnswerCall(
            conversionId: String,
            enterFrom: String,
            sceneType: String?,
            roomId: String,
            chatType: String,
            mediaType: String?,
            params: JSONObject = JSONObject()
    ) {
        try {

            params.put("conversation_id", conversionId)
            params.put("enter_from", enterFrom)
            sceneType?.let { params.put("scene_type", it) }
            params.put("room_id", roomId)
            params.put("chat_type", chatType)
            mediaType?.let { params.put("media_type", it) }
            EventReporter.getInstance().onEvent("video_call_answer", params)
        } catch (e: JSONException) {
            EventReporter.getInstance().onEvent("video_call_answer", params)
        }
    }

    /**
     * Sends voice_call_start with enter_from fixed to "video_call", plus the room service's target
     * IM uid, conversation id and video duration. The isCaller argument does not change the event.
     */
    fun reportVideoCall(isCaller: Boolean) {
        XrServices.roomService.isAnswer()
        XrServices.roomService.isHost()
        val enterFrom = XrServices.roomService.getToImUid()
        val videoDuration = XrServices.roomService.getVideoDuration().toInt()
        reportVoiceCallStart(
                "video_call", enterFrom, XrServices.roomService.getConversationId(), videoDuration, JSONObject()
        )
    }

    /** The top banner scene name for the key, or "" when there is none. */
    fun buildParentEnterFrom(enterFrom: String?, scene: BannerScene?): String =
            scene?.let { getTopBannerScene(enterFrom, it) } ?: ""

    //来电页展示
    fun xrRtcRingPageShow(enterFrom: String, triggerScene: String, parentEnterFrom: String, behaviorOption: String) {
        // All four keys are set unconditionally, so the event always carries them, even when a
        // value is an empty string.
        EventReporter.getInstance().onEvent("video_call_ring_page_show", JSONObject().put("enter_from", enterFrom)
                .put("trigger_scene", triggerScene).put("parent_enter_from", parentEnterFrom).put("behavior_option", behaviorOption))
    }

    //来电页停留结束
    fun xrRtcRingPageStayShow(
            isCameraToAudio: String, isAudioToCamera: String, isClickButton: String, isUnavailable: String,
            isOccupied: String, enterFrom: String?, triggerScene: String, authId: String, parentEnterFrom: String,
            voipType: String, behaviorOption: String
    ) {
        // The puts are chained on one new object with no try block. A null enterFrom leaves
        // enter_from out, because org.json removes a key that is put with a null value.
        EventReporter.getInstance().onEvent("video_call_ring_page_stay", JSONObject().put("is_camera_to_audio", isCameraToAudio)
                .put("is_audio_to_camera", isAudioToCamera).put("is_click_button", isClickButton).put("is_unavailable", isUnavailable)
                .put("is_occupied", isOccupied).put("enter_from", enterFrom).put("trigger_scene", triggerScene).put("auth_id", authId)
                .put("parent_enter_from", parentEnterFrom).put("voip_type", voipType).put("behavior_option", behaviorOption))
    }

    //忙线时自动拒接来电
    fun reportCallDeclineJingLing(sceneType: String) {
        // The event carries scene_type and nothing else.
        EventReporter.getInstance().onEvent("video_call_auto_decline", JSONObject().put("scene_type", sceneType))
    }
}
