/*
 * Shared singleton Runnable whose run does nothing.
 */
package com.ss.android.ugc.aweme.longvideo

internal object NoOpRunnable : Runnable {
    override fun run() {
        /* no op */
    }
}
