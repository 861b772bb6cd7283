/*
 * Tracks whether the device has a mobile or Wi-Fi connection and fires a callback once the network
 * has been gone for 15 seconds. A network-change listener updates the availability flag and arms
 * or cancels a single delayed runnable on the main handler.
 */
package com.bytedance.android.xr.business.rtcmanager

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.log.XrLogger

class NetworkMonitor {
    /**
     * The instance is created once and reused, because removeCallbacks only cancels the same
     * runnable object that was posted.
     */
    val noNetworkTimeoutRunnable: Runnable by lazy(LazyThreadSafetyMode.NONE) {
        object : Runnable {
            override fun run() {
                XrLogger.d(tag = RtcLogTag.tag, msg = "onNoNetworkTimeout")
                // The callback is read when the timeout fires, so it can be set or replaced after
                // the network is lost.
                timeoutCallback?.onNoNetworkTimeout()
            }
        }
    }
    var networkAvailable: Boolean = true
    var timeoutCallback: NoNetworkTimeoutCallback? = null

    internal val networkChangeListener = object : NetworkChangeListener() {
        override fun onNetworkChanged(type: NetworkChangeListener.NetworkType) {
            XrLogger.d(XrServices.roomService.getRoomId(), RtcLogTag.tag, "Network Change: currentNetworkType? {$type}")
            // Every type other than mobile or Wi-Fi counts as having no network.
            val available = type == NetworkChangeListener.NetworkType.MOBILE || type == NetworkChangeListener.NetworkType.WIFI
            // Repeated events with the same availability return here, so they do not restart the
            // 15-second timer.
            if (available == networkAvailable) return
            networkAvailable = available

            // losing the network starts the timeout, regaining it cancels it
            XQContext.mainHandler.removeCallbacks(noNetworkTimeoutRunnable)
            if (!networkAvailable) XQContext.mainHandler.postDelayed(noNetworkTimeoutRunnable, 15000L)
        }
    }

    interface NoNetworkTimeoutCallback {
        fun onNoNetworkTimeout()
    }
}
