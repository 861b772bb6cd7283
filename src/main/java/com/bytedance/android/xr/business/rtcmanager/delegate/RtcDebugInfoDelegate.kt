/*
 * Passes debug-info messages on to listeners kept in a map keyed by interact id, with each
 * dispatch run through the base class's execute. The map is changed only through callable action
 * objects. Adding replaces any listener under the same id. Removing deletes an entry only when the
 * stored listener equals the given one. Clearing empties the map. isDispatching is true while the
 * loop runs.
 */
package com.bytedance.android.xr.business.rtcmanager.delegate

import com.bytedance.android.xr.xrsdk_api.business.interact.InteractListener
import java.util.concurrent.ConcurrentHashMap

class RtcDebugInfoDelegate : DelegateBase(), InteractListener {
    @JvmField
    val delegates: ConcurrentHashMap<String, InteractListener> = ConcurrentHashMap()

    override fun getInteractId(): String {
        return "RtcDebugInfoDelegate"
    }

    override fun onInteractMessage(debugInfo: String) {
        this.execute {
            this.isDispatching = true

            // The ConcurrentHashMap iterator tolerates entries being added or removed during the
            // loop and does not throw for that.
            for (value in delegates.values) {
                value.onInteractMessage(debugInfo)
            }

            this.isDispatching = false
        }
    }

    class ClearDebugInfoAction(val owner: RtcDebugInfoDelegate) : () -> Unit {
        override operator fun invoke() {
            owner.delegates.clear()
        }
    }

    class AddDebugInfoAction(val owner: RtcDebugInfoDelegate, val debugInfoDelegate: InteractListener) : () -> Unit {
        override operator fun invoke() {
            // Keyed by the listener's own id, so a second listener with the same id replaces the
            // first. For example, adding A with id "x" and then B with id "x" leaves only B.
            owner.delegates[this.debugInfoDelegate.getInteractId()] = this.debugInfoDelegate
        }
    }

    class RemoveDebugInfoAction(val owner: RtcDebugInfoDelegate, val debugInfoDelegate: InteractListener) : () -> Unit {
        override operator fun invoke() {
            // Only remove the entry if it is still this very delegate
            if (owner.delegates[debugInfoDelegate.getInteractId()] == debugInfoDelegate) {
                owner.delegates.remove(debugInfoDelegate.getInteractId())
            }
        }
    }
}
