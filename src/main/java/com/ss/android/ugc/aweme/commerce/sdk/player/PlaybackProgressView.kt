/*
 * Plays a bound video in the container layout and reports the player's position to an optional
 * progress callback. A java.util.Timer ticks on its own thread. Each tick is posted to the view's
 * UI thread before the callback reads the position. stop cancels the timer and runs the finish
 * callback.
 */
package com.ss.android.ugc.aweme.commerce.sdk.player

import android.content.Context
import android.util.AttributeSet
import com.ss.android.ugc.aweme.video.PlayerManager
import java.util.Timer
import java.util.TimerTask

class PlaybackProgressView(
    context: Context,
    val playerManager: PlayerManager,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PlayerContainerLayout(context, attributeSet, defStyleAttr), CommerceOverlay {

    @JvmField
    var progressChecker: ((Long) -> Unit)? = null

    private val progressTask = object : TimerTask() {

        override fun run() {
            // Posting moves the position read and the callback off the timer thread and onto the
            // UI thread.
            this@PlaybackProgressView.post {
                progressChecker?.invoke(playerManager.getCurrentPosition())
            }
        }
    }

    private var timer = Timer()

    private var finishCallback: (() -> Unit)? = null

    fun stop() {
        // A cancelled Timer cannot schedule again, so startProgressUpdates creates a new one.
        timer.cancel()
        finishCallback?.invoke()
    }

    /**
     * Reports the current position right away, then every 200 ms.
     */
    fun startProgressUpdates() {
        progressChecker?.invoke(playerManager.getCurrentPosition())
        // Cancelling first keeps repeat calls from leaving two timers running.
        timer.cancel()
        timer = Timer()
        // A TimerTask can be scheduled only once, so each call wraps progressTask in a new task.
        timer.schedule(object : TimerTask() {
            override fun run() {
                progressTask.run()
            }
        }, 200L, 200L)
    }

    fun setFinishCallback(callback: () -> Unit) {
        this.finishCallback = callback
    }

    fun setProgressChecker(checker: (Long) -> Unit) {
        this.progressChecker = checker
    }

    fun setClickListener(clickListener: () -> Unit) {
        this.setOnClickListener(ClickListenerWrapper(clickListener))
    }
}
