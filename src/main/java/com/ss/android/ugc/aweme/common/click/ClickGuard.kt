/*
 * Blocks a second click on the same view within 500 ms of the last accepted one, measured by
 * uptime; views are held weakly.
 */
package com.ss.android.ugc.aweme.common.click

import android.os.SystemClock
import android.view.View

/**
 * 防连点：同一个 view 在 500ms 内的再次点击被拦下。
 */
object ClickGuard {
    private const val INTERVAL = 500L
    private val lastClicks = java.util.WeakHashMap<View, Long>()

    @JvmStatic
    fun isBlocked(view: View?): Boolean {
        view ?: return false
        val now = SystemClock.uptimeMillis()
        val last = lastClicks[view]
        if (last != null && now - last < INTERVAL) {
            return true
        }
        // Only accepted clicks update the stored time, so taps every 300 ms pass at 0, 600 and
        // 1200.
        lastClicks[view] = now
        return false
    }
}
