/*
 * Wraps click listeners so that one accepted click closes the shared ClickGuard gate and reopens
 * it 500 ms later through the clicked view's handler.
 */
package com.android.ttcjpaysdk.click

import android.view.View

object ViewClickUtils {
    // Clicks are ignored for 500 ms after an accepted one.
    @JvmStatic
    fun setDebouncedClickListener(view: View?, onClickListener: (View) -> Unit) {
        if (view != null) {
            setClickListenerWithInterval(view, onClickListener, 500L)
        }
    }

    private fun setClickListenerWithInterval(target: View?, onClickListener: (View) -> Unit, interval: Long) {
        if (target != null) {
            target.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The gate is global, so a click on any guarded view also blocks every other
                    // guarded view until it reopens.
                    if (ClickGuard.clickEnabled) {
                        ClickGuard.setEnabled(false)
                        target.postDelayed(ClickGuard.enableRunnable, 500L)
                        onClickListener.invoke(target)
                    }
                }
            })
        }
    }
}
