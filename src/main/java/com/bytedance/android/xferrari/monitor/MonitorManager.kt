package com.bytedance.android.xferrari.monitor

import android.util.Log
import org.json.JSONObject

/**
 * Monitor per app id: status and events go to the log (no monitor service in this build).
 */
class MonitorManager private constructor(val appId: String) {

    fun monitorStatus(eventName: String, status: Int, data: JSONObject?) {
        Log.d("XrMonitor", "[$appId] $eventName status=$status $data")
    }

    fun monitorEvent(eventName: String, data: JSONObject?) {
        Log.d("XrMonitor", "[$appId] $eventName $data")
    }

    fun monitorEvent(eventName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        Log.d("XrMonitor", "[$appId] $eventName category=$category metric=$metric extra=$extra")
    }

    /**
     * Kept for the batch upload of the day's events; here it goes to the log as well.
     */
    fun recordEvent(eventName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        Log.i("XrMonitor", "[$appId] record $eventName category=$category metric=$metric extra=$extra")
    }

    fun report(eventName: String, data: JSONObject?) = monitorEvent(eventName, data)

    companion object {
        private val monitors = HashMap<String, MonitorManager>()

        @JvmStatic
        @Synchronized
        fun getMonitor(appId: String): MonitorManager = monitors.getOrPut(appId) { MonitorManager(appId) }

        @JvmStatic
        fun getInstance(appId: String) = getMonitor(appId)
    }
}
