/*
 * Builds the parameters of a dial event as a JSON object and writes them to the log under the name
 * vchat_dial.
 */
package com.bytedance.android.xr.business.rtcmanager.event

import com.bytedance.android.xr.business.log.LogDelegate
import org.json.JSONObject

object RtcEventUtil {
    @JvmStatic
    fun logDialEvent(
            enterFrom: String,
            conversationId: String?,
            roomId: String?,
            isVideo: Boolean,
            isSuccessful: Boolean
    ) {
        val params = JSONObject()
        // A failure while filling the object is swallowed, so the event is still logged with the
        // keys put before it.
        try {
            params.put("enter_from", enterFrom)
            // Null ids are left out rather than written as null.
            conversationId?.run { params.put("conversation_id", conversationId) }
            roomId?.run { params.put("room_id", roomId) }
            params.put("vchat_type", if (isVideo) "video" else "voice")
            params.put("is_successful", if (isSuccessful) "yes" else "no")
        } catch (ignored: Throwable) {
        }
        LogDelegate.log("RtcEventUtil", "vchat_dial $params")
    }
}
