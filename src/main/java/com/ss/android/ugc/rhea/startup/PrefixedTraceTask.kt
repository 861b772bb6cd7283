/*
 * Runnable that records the label with a "startup_" prefix through TraceUtils.record, on the
 * executor.
 */
package com.ss.android.ugc.rhea.startup

import android.content.Context
import com.ss.android.ugc.rhea.util.TraceUtils

@Suppress("NAME_SHADOWING")
internal class PrefixedTraceTask(private val context: Context,
                        private val label: String) : Runnable {

    override fun run() {
        TraceUtils.record(context, "startup_" + label)
    }
}
