package com.bytedance.android.xr.utils

import android.util.Log
import org.json.JSONObject

/**
 * The call SDK's event tracking: events go to the log (no tracking service in this build).
 */
class EventReporter private constructor() {

    fun onEvent(eventName: String, params: JSONObject?) {
        Log.d("XrEvent", "$eventName $params")
    }

    companion object {
        private val reporter = EventReporter()

        @JvmStatic
        fun getInstance() = reporter
    }
}
