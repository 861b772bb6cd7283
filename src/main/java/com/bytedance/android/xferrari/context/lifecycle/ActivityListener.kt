package com.bytedance.android.xferrari.context.lifecycle

/**
 * Told when the app goes to the background or comes back.
 */
interface ActivityListener {
    fun onBackground()
    fun onForeground()
}
