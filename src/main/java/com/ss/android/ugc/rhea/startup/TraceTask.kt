/*
 * Runnable that records the label unchanged through TraceUtils.record, for traced startups after
 * the first.
 */
package com.ss.android.ugc.rhea.startup

import android.content.Context
import com.ss.android.ugc.rhea.util.TraceUtils

@Suppress("NAME_SHADOWING")
internal class TraceTask(private val context: Context,
                         private val label: String) : Runnable {

    override fun run() {
        TraceUtils.record(context, label)
    }
}
