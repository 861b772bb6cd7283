package com.bytedance.android.xferrari.util

import com.bytedance.android.xferrari.context.locator.ActivityTrackerLocator

object ForegroundChecker {

    @JvmStatic
    fun isForeground(): Boolean {
        // A missing tracker gives false, the same as an inactive one.
        ActivityTrackerLocator.getTracker()?.let {
            if (it.isActive()) {
                return true
            }
        }
        return false
    }

}
