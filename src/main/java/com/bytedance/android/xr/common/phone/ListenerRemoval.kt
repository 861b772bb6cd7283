/*
 * Function object returned by addListener that detaches one listener and unregisters the monitor's
 * receiver once no listeners remain.
 */
package com.bytedance.android.xr.common.phone

class ListenerRemoval(
  private val monitor: PhoneCallMonitor,
  private val listener: PhoneCallListener,
) : () -> Unit {
    override fun invoke() {
        monitor.listeners.remove(listener)
        if (monitor.listeners.size <= 0) {
            // unregisterReceiver throws if the receiver was never registered, as on blocked
            // models; that exception is swallowed here.
            try {
                monitor.context.unregisterReceiver(monitor.phoneStateReceiver)
            } catch (_: Throwable) {
            }
        }
    }
}
