/*
 * Main-thread ticker: start resets the count and runs one tick at once; each tick passes 1, 2 or 3
 * dots to the updater and reposts itself 500 ms later until stop clears the updater.
 */
package com.soltanor.android.rtc.ui.helper

import android.os.Handler
import android.os.Looper

/**
 * Cycles 1, 2, 3 waiting dots every 500 ms on the main thread from start to stop.
 */
class PointTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var count = 0
    private var updater: ((String) -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            val update = updater ?: return
            // count % 3 + 1 cycles 0 to 1, 1 to 2, 2 to 3 and 3 back to 1.
            count = count % 3 + 1
            update(".".repeat(count))
            handler.postDelayed(this, 500)
        }
    }

    fun start(updater: (String) -> Unit) {
        stop()
        count = 0
        this.updater = updater
        tick.run()
    }

    fun stop() {
        updater = null
        handler.removeCallbacks(tick)
    }
}
