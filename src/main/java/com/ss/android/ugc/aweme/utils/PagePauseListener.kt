/*
 * Drives a PlayTimeTracker from ViewPager scroll states: dragging or settling resumes it, and idle
 * stops then resets it.
 */
package com.ss.android.ugc.aweme.utils

import androidx.viewpager.widget.ViewPager

class PagePauseListener(private val tracker: PlayTimeTracker) :
    ViewPager.SimpleOnPageChangeListener() {
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            tracker.stop()
            tracker.reset()
        } else {
            tracker.resume()
        }
    }
}
