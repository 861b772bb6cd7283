/*
 * Runnable whose run shows the activity's controller via setControllerVisible(true).
 */
package com.ss.android.ugc.aweme.longvideo

class DeferredShowRunnable(private val activity: LongVideoPlayActivity) : Runnable {
    override fun run() {
        activity.setControllerVisible(true)
    }
}
