/*
 * Declares an object that reports whether it is active and can be released.
 */
package com.bytedance.android.xr.callback

interface StateListener {
    val isActive: Boolean

    fun release()
}
