/*
 * Holds a process-wide click gate flag and one shared Runnable that reopens it, so callers can
 * close the gate and schedule its reopening.
 */
package com.android.ttcjpaysdk.click

class ClickGuard {
    companion object {
        @JvmField
        var DEFAULT_CLICK_INTERVAL_MS: Long = 500L
        @JvmField
        var clickEnabled = true
        @JvmField
        val enableRunnable: Runnable = EnableClickTask
        fun setEnabled(clickable: Boolean) {
            clickEnabled = clickable
        }
    }

    private object EnableClickTask : Runnable {
        override fun run() {
            setEnabled(true)
        }
    }
}
