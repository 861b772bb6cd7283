package com.bytedance.android.xferrari.context

import android.app.Activity
import android.app.Application
import com.bytedance.android.xferrari.context.activity.ActivityTracker
import my.maya.core.service.registry.ServiceRegistry

/**
 * The app's activity state as the host's ActivityTracker reports it. With no tracker registered
 * the app counts as not running and in the background.
 */
class AppLifecycleManager private constructor() {

    private val tracker: ActivityTracker?
        get() = ServiceRegistry.get(ActivityTracker::class.java)

    fun getCurrentActivity(): Activity? = tracker?.let { if (it.isAlive()) it.getCurrentActivity() else null }

    fun isAppForeground(): Boolean = tracker?.isActive() ?: false

    fun isPageForeground(): Boolean = tracker?.isVisible() ?: false

    /**
     * True while the app has an activity alive.
     */
    fun isRunningApp(): Boolean = tracker?.isAlive() ?: false

    fun registerActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        tracker?.registerActivityCallbacks(callback)
    }

    fun unregisterActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        tracker?.unregisterActivityCallbacks(callback)
    }

    companion object {
        private val manager = AppLifecycleManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
