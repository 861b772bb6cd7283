/*
 * Builds live core stage events and sends each one through two channels: the monitor registered
 * under AID_LIVECORE and the shared EventReporter. reportInteractStart turns an interact config
 * into string pairs and records them as the interact-start stage, while reportStage wraps any
 * stage name and extra pairs into one parameter map. Each payload also gets the live core version.
 * Any exception raised while building or sending is caught and dropped.
 */
package com.bytedance.android.xr.business.livecore.impl

import com.bytedance.android.xferrari.livecore.config.LiveCoreConfig
import com.bytedance.android.xferrari.monitor.MonitorManager
import com.bytedance.android.xr.business.livecore.config.LiveCoreConfigFactory
import com.bytedance.android.xr.utils.EventReporter
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig
import com.ss.avframework.livestreamv2.core.LiveCore
import org.json.JSONObject
import java.util.LinkedHashMap

/**
 * Xr业务对LiveCore统计上报
 */
class LiveCoreStatsReporter(
    val liveCoreConfig: LiveCoreConfig,
    val xrConfig: InteractConfig?,
    private val liveCore: IXRLiveCore
) {
    fun reportInteractStart(interactCfg: LiveCore.InteractConfig) {
        val map = LiveCoreConfigFactory.interactConfigToMap(interactCfg)
        reportStage(EVENT_STAGE_INTERACT_START, map)
        sequence = 0
    }

    /**
     * //埋点统一：appId 2945 事件名 xrdev_livecore_stage
     */
    fun reportStage(stage: String, map: Map<String, String> = LinkedHashMap()) {
        val params = mutableMapOf<String, Any>().apply {
            // The stage key is written first, so if the caller's map also holds "stage", putAll
            // replaces it with the caller's value.
            this["stage"] = stage
            putAll(map)
        }
        reportEvent(EVENT_STAGE, params)
    }

    private var stageId = 0
    private var sequence = 0
    private fun sendEvent(eventName: String, intValue: Int, map: Map<String, Any> = LinkedHashMap()) {
        try {
            val data = JSONObject()
            map.forEach { entry ->
                data.accumulate(entry.key, entry.value)
            }

            data.accumulate("liveCoreVersion", liveCore.getLiveCoreVersion())

            MonitorManager.getMonitor(AID_LIVECORE)
                .monitorStatus(eventName, intValue, data)
        } catch (e: Exception) {
        }
    }

    private fun reportEvent(eventName: String, map: Map<String, Any>) {
        try {
            val data = JSONObject()
            val mandatoryParams = JSONObject()
            // JSONObject.accumulate turns a repeated key into an array, so a caller key named
            // "liveCoreVersion" ends up paired with the version added below.
            map.forEach { entry ->
                data.accumulate(entry.key, entry.value)
                mandatoryParams.accumulate(entry.key, entry.value)
            }

            data.accumulate("liveCoreVersion", liveCore.getLiveCoreVersion())
            mandatoryParams.accumulate("liveCoreVersion", liveCore.getLiveCoreVersion())
            // The monitor receives its own JSONObject, built alongside data, so the two channels
            // never share one object.
            MonitorManager.getMonitor(AID_LIVECORE).monitorEvent(eventName, mandatoryParams)

            EventReporter.getInstance().onEvent(eventName, data)
        } catch (e: Exception) {
        }
    }

    companion object {
        const val AID_LIVECORE = "2945"
        const val EVENT_STAGE = "xrdev_livecore_stage"
        const val EVENT_STAGE_INTERACT_START = "xrdev_livecore_stage_interact_start"
    }
}
