/*
 * Builds and reports the caller's call-start analytics event: fixed call fields first, then every
 * key of a caller-supplied JSON object, sent as one event through EventReporter.
 */
package com.bytedance.android.xr.business.event

import com.bytedance.android.xr.utils.EventReporter
import org.json.JSONObject

object CallDataEventLogger {
    /**
     * One "video_call_start" event when the caller's put succeeded; extra's keys are copied in.
     */
    @JvmStatic
    fun reportVideoCallStart(
        enterFrom: String?,
        roomName: String?,
        userId: String?,
        roomId: String,
        followingId: Any?,
        chatType: String?,
        callScene: String?,
        mediaType: String,
        onlineType: String?,
        extra: JSONObject
    ) {
        val params = JSONObject()
        params.put("enter_from", enterFrom)
        params.put("room_name", roomName)
        params.put("user_id", userId)
        params.put("room_id", roomId)
        params.put("following_id", followingId)
        params.put("chat_type", chatType)
        params.put("call_scene", callScene)
        params.put("media_type", mediaType)
        params.put("online_type", onlineType)
        // Copied after the fixed fields, so an extra key with the same name (say "media_type")
        // replaces the fixed value. A null fixed argument leaves its key out, because org.json's
        // put with a null value removes the mapping.
        extra.keys().forEach { params.put(it, extra.opt(it)) }
        EventReporter.getInstance().onEvent("video_call_start", params)
    }
}
