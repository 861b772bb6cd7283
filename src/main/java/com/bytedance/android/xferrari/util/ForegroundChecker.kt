/*
 * Reports foreground only when the ServiceRegistry returns an ActivityTracker whose isActive is
 * true; a missing tracker means false.
 */
package com.bytedance.android.xferrari.util

import com.bytedance.android.xferrari.context.activity.ActivityTracker
import my.maya.core.service.registry.ServiceRegistry

object ForegroundChecker {

    @JvmStatic
    fun isForeground(): Boolean {
        ServiceRegistry.get(ActivityTracker::class.java)?.let {
            if (it.isActive()) {
                return true
            }
        }
        return false
    }

}
