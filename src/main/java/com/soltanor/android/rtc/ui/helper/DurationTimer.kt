package com.soltanor.android.rtc.ui.helper

import android.os.Handler
import android.os.Looper

/**
 * Ticks once a second on the main thread from start to stop, handing the updater the seconds
 * since start.
 */
class DurationTimer {
    private val handler = Handler(Looper.getMainLooper())
    private var startMillis = 0L
    private var updater: ((Long) -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            val update = updater ?: return
            update((System.currentTimeMillis() - startMillis) / 1000)
            handler.postDelayed(this, 1000)
        }
    }

    fun start(updater: (Long) -> Unit) {
        stop()
        startMillis = System.currentTimeMillis()
        this.updater = updater
        tick.run()
    }

    fun stop() {
        updater = null
        handler.removeCallbacks(tick)
    }
}
