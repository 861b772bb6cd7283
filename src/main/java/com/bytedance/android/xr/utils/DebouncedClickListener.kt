/*
 * Lets a click through only while clickEnabled is true, then blocks further clicks until the
 * runnable posted on the view sets clickEnabled back after intervalMillis.
 */
package com.bytedance.android.xr.utils

import android.view.View

abstract class DebouncedClickListener(private val intervalMillis:Long): View.OnClickListener {
    @JvmField
    var clickEnabled = true

    override fun onClick(v:View) {
        if (clickEnabled) {
            clickEnabled = false
            v.postDelayed(resetRunnable, intervalMillis)
            onDebouncedClick(v)
        }
    }

    private val resetRunnable = object: Runnable {
        override fun run() {
            clickEnabled = true
        }
    }

    abstract fun onDebouncedClick(v:View)

    companion object
}
