/*
 * Shows a given Toast through one static call usable from Java.
 */
package com.bytedance.android.xferrari.util

import android.widget.Toast

/**
 * Holds no state.
 */
object Holder {
    @JvmStatic
    fun show(toast: Toast) = toast.show()
}
