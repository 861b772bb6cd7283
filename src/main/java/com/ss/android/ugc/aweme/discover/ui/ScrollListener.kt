package com.ss.android.ugc.aweme.discover.ui

/**
 * Told when the host's list scrolls by dy pixels.
 */
interface ScrollListener {
    fun onScrolled(dy: Int)
}
