/*
 * Ends startup tracing once. It optionally brackets the work with StartupMonitor calls. When
 * RheaConfig.enabled is set, it stops a running atrace tracer, turns the flag off and queues the
 * current label for recording on the shared executor.
 */
package com.ss.android.ugc.rhea.startup

import android.content.Context
import com.bytedance.rhea.atrace.ATraceManager
import com.bytedance.rhea.atrace.tracer.AtraceTracer
import com.ss.android.ugc.rhea.RheaExecutors
import com.ss.android.ugc.rhea.config.RheaConfig
import com.ss.android.ugc.rhea.monitor.StartupMonitor
import com.ss.android.ugc.rhea.util.TraceUtils

object StartupTracer : TraceBase() {
    /**
     * Cleared after the first traced call, so only that call uses the prefixed task.
     */
    private var firstLaunch = true

    @JvmStatic
    fun isEnabled(): Boolean {
        return RheaConfig.enabled
    }

    fun startTrace(context: Context, onWarmup: Boolean) {
        if (onWarmup) StartupMonitor.start()

        if (!RheaConfig.enabled) return
        val currentLabel = TraceUtils.currentLabel()
        val tracer = ATraceManager.getInstance().getTracer(AtraceTracer::class.java)
        if (tracer.isRunning()) {
            tracer.stop()
        }
        // Later calls return early until something sets the flag again.
        RheaConfig.enabled = false
        if (firstLaunch) {
            RheaExecutors.executor().execute(PrefixedTraceTask(context, currentLabel))
        } else {
            RheaExecutors.executor().execute(TraceTask(context, currentLabel))
        }
        firstLaunch = false
        if (!onWarmup) StartupMonitor.stop()
    }
}
