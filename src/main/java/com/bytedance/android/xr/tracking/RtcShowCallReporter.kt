/*
 * Builds the parameters of the rtc_show_call tracking event from optional call details and sends
 * them through EventReporter.
 */
package com.bytedance.android.xr.tracking

import com.bytedance.android.xr.utils.EventReporter
import org.json.JSONException
import org.json.JSONObject

object RtcShowCallReporter {
  fun reportShowCall(
    roomId: String? = null,
    isPush: Boolean? = null,
    callType: Boolean? = null,
    showType: String? = null,
    isInCall: Boolean = false,
    success: String? = null
  ) {
    // Null arguments are left out of the JSON; for example, isPush=true and callType=false give
    // is_push "1", call_type "voice_call" and video_call_type "single_call".
    val params = JSONObject()
    try {
      roomId?.let {
        params.put("room_id", roomId)
      }
      isPush?.let {
        params.put("is_push", if (isPush) "1" else "0")
      }
      if (callType != null) {
        params.put("call_type", getCallTypeName(callType))
      }
      showType?.let {
        params.put("show_type", showType)
      }
      params.put("video_call_type", "single_call")
    } catch (e: JSONException) {
      // On a JSON error the event is still sent, with whatever fields were added before the error.
      EventReporter.getInstance().onEvent("rtc_show_call", params)
      return
    }

    EventReporter.getInstance().onEvent("rtc_show_call", params)
  }

  @JvmStatic
  fun getCallTypeName(videoCall: Boolean) = if (videoCall) "video_call" else "voice_call"

}
