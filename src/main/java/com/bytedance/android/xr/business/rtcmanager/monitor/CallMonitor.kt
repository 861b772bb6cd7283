/*
 * Sends one "video_call_monitor_start" event per call start to the shared EventReporter, with each
 * argument as one JSON field and the two flags written as labels.
 */
package com.bytedance.android.xr.business.rtcmanager.monitor

import com.bytedance.android.xr.utils.EventReporter
import org.json.JSONObject

/**
 * Reports the start of a call once its id is known.
 */
object CallMonitor {
    @JvmStatic
    fun onCallStart(enterFrom: String?, roomName: String?, callId: String?, isVideo: Boolean, isCaller: Boolean) {
        val params = JSONObject()
        // A null enterFrom leaves its key out, because JSONObject.put with a null value removes
        // the mapping; the same holds for roomName and callId.
        params.put("enter_from", enterFrom)
        params.put("room_name", roomName)
        params.put("call_id", callId)
        params.put("media_type", if (isVideo) "video" else "audio")
        params.put("role", if (isCaller) "caller" else "callee")
        EventReporter.getInstance().onEvent("video_call_monitor_start", params)
    }
}
