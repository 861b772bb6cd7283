/*
 * Ignores repeat clicks: each accepted click clears the ready flag and runs the action, and a
 * callback posted to the main looper sets the flag again after delayMs.
 */
package com.bytedance.android.xr.business.floatanimation

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * 防抖点击监听类
 */
class DebouncedClickListener(
  private val clickAction: (View) -> Unit, private val delayMs: Long = 500L
) : View.OnClickListener {

  var ready = true

  companion object {
    val mainHandler = Handler(Looper.getMainLooper())
  }

  private val resetRunnable = Runnable {
    ready = true
  }

  override fun onClick(v: View?) {
    v ?: return
    if (!ready) return

    ready = false
    // For example, with 500 ms, a second tap at 200 ms is dropped and a tap at 600 ms runs.
    mainHandler.postDelayed(resetRunnable, delayMs)
    clickAction(v)
  }
}
