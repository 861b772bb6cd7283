/*
 * Moves queued traces onward and then runs TraceDispatcher.dispatch. Outside direct mode it drains
 * TraceQueue.pendingTraces under that list's lock. In the "component" process the traces are
 * appended to TraceBuffer.buffer; elsewhere a TraceUploadTask is queued. It then empties the stack
 * held in TraceQueue.threadStacks, creating one if absent. onWarmup starts StartupMonitor first,
 * otherwise it is stopped at the end.
 */
package com.ss.android.ugc.rhea.startup

import android.content.Context
import com.ss.android.ugc.rhea.RheaExecutors
import com.ss.android.ugc.rhea.RheaSettings
import com.ss.android.ugc.rhea.trace.TraceBuffer
import com.ss.android.ugc.rhea.trace.TraceDispatcher
import com.ss.android.ugc.rhea.queue.TraceQueue
import com.ss.android.ugc.rhea.monitor.StartupMonitor
import java.util.Stack

object TraceCollector : TraceBase() {
    /**
     * Volatile, so a write from one thread is seen by readers on other threads; flush resets it.
     */
    @Volatile @JvmField
    var pending = false

    @JvmStatic
    fun isPending(): Boolean {
        return pending
    }

    @JvmStatic
    fun flush(context: Context, onWarmup: Boolean) {
        if (onWarmup) StartupMonitor.start()

        pending = false
        if (!RheaSettings.directMode) {
            // The copy and the clear happen under the same lock.
            synchronized(TraceQueue.pendingTraces) {
                if (!TraceQueue.pendingTraces.isEmpty()) {
                    val traces = TraceQueue.pendingTraces
                    if (RheaSettings.processName() == "component") {
                        // More than 100 traces replace the buffer's contents. Example: 150 pending
                        // leaves exactly those 150; 40 pending are appended.
                        if (traces.size > 100) {
                            TraceBuffer.buffer.clear()
                        }
                        TraceBuffer.buffer.addAll(traces)
                    } else {
                        // The copy is needed because the list is cleared right away while the task
                        // may run later.
                        RheaExecutors.executor().execute(TraceBuffer.TraceUploadTask(ArrayList(traces), null))
                    }
                    TraceQueue.pendingTraces.clear()
                }
            }
            var stack = TraceQueue.threadStacks.get()
            if (stack == null) {
                stack = Stack()
                TraceQueue.threadStacks.set(stack)
            }
            stack.clear()
        }
        TraceDispatcher.dispatch()
        if (!onWarmup) StartupMonitor.stop()
    }
}
