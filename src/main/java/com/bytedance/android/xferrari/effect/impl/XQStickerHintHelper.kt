package com.bytedance.android.xferrari.effect.impl

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class XQStickerHintHelper(textView: TextView) : LifecycleObserver {

    val hintView: TextView = textView

    val delayMillis: Long = 200

    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    val hideRunnable = Runnable { hide(true) }

    /**
     * Cancels the running animation and drops every pending show and hide task so none runs
     * after the owner is destroyed.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        hintView.animate().cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Shows the hint: visible at alpha 0, faded in over delayMillis, then hidden 5000 ms later.
     */
    fun showHint(hint: String) {
        hintView.text = hint
        val animator = hintView.animate()
        animator.cancel()
        animator.alpha(1f)
            .setDuration(delayMillis)
            .withStartAction(ShowHintTask(this))
            .withEndAction(ScheduleHideTask(this))
            .start()
    }

    /**
     * Does nothing unless visible, and cancels any running animation first. The fade lasts
     * delayMillis (200 ms).
     */
    fun hide(animated: Boolean) {
        if (hintView.visibility != View.VISIBLE) {
            return
        }
        val animator = hintView.animate()
        animator.cancel()
        if (!animated) {
            hintView.visibility = View.GONE
        } else {
            animator.alpha(0f)
            animator.setDuration(delayMillis)
            // Starting the fade cancels a pending auto-hide, so the hide does not run again.
            animator.withStartAction(Runnable { handler.removeCallbacks(hideRunnable) })
            animator.withEndAction { hintView.visibility = View.GONE }
            animator.start()
        }
    }
}
