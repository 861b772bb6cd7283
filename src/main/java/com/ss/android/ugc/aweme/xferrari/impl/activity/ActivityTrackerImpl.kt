/*
 * Counts created, started and resumed activities through the lifecycle callbacks it registers when
 * it is built, so only activities created afterwards are counted. When the started count moves
 * between 0 and 1, listeners hear onForeground or onBackground. The current activity is set on
 * create and resume and cleared when it is destroyed, and each change is passed to every callback.
 * Activities are held only weakly, so tracking never keeps them in memory.
 */
package com.ss.android.ugc.aweme.xferrari.impl.activity

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import com.bytedance.android.xferrari.context.activity.ActivityCallback
import com.bytedance.android.xferrari.context.activity.ActivityTracker
import com.bytedance.android.xferrari.context.lifecycle.ActivityListener
import com.bytedance.ies.ugc.appcontext.AppContextManager
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the app's activities from the moment it is made: which one is in front, and whether
 * the app is started (visible) or in the background.
 */
class ActivityTrackerImpl : ActivityTracker, ActivityLifecycleCallbacks {

    /**
     * The cast assumes the application context is the Application itself.
     */
    private val application = AppContextManager.INSTANCE.applicationContext as Application
    /**
     * Copy-on-write lists let a listener or callback add or remove itself during forEach without a
     * ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<ActivityListener>()
    private val callbacks = CopyOnWriteArrayList<ActivityCallback>()
    /**
     * Weak, so a destroyed activity can still be collected.
     */
    private var current: WeakReference<Activity>? = null
    /**
     * Kept in creation order; getCurrentActivity falls back to its last live entry.
     */
    private val alive = CopyOnWriteArrayList<WeakReference<Activity>>()
    private var created = 0
    private var started = 0
    private var resumed = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun registerActivityCallbacks(callback: ActivityLifecycleCallbacks) =
        application.registerActivityLifecycleCallbacks(callback)

    override fun unregisterActivityCallbacks(callback: ActivityLifecycleCallbacks) =
        application.unregisterActivityLifecycleCallbacks(callback)

    override fun addListener(listener: ActivityListener) {
        listeners.add(listener)
    }

    override fun addCallback(callback: ActivityCallback) {
        callbacks.add(callback)
    }

    override fun removeCallback(callback: ActivityCallback) {
        callbacks.remove(callback)
    }

    /**
     * During a switch two activities can be resumed at once (resumed 2), and the app stays active
     * until both pause.
     */
    override fun isActive(): Boolean = resumed > 0

    override fun isVisible(): Boolean = started > 0

    /**
     * Zero started activities means the app is in the background, whatever the created count.
     */
    override fun isInBackground(): Boolean = started == 0

    override fun isAlive(): Boolean = created > 0

    /**
     * The activity last in front; once it is gone, the activity created last of those still alive
     * (none need be visible). Throws only when no activity is alive.
     */
    override fun getCurrentActivity(): Activity =
        current?.get() ?: alive.lastOrNull { it.get() != null }?.get() ?: throw IllegalStateException("no activity alive")

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        created++
        alive.add(WeakReference(activity))
        setCurrent(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old value, so only the move from 0 to 1 fires
        // onForeground; a second activity starting (1 to 2) fires nothing.
        if (started++ == 0) listeners.forEach { it.onForeground() }
    }

    override fun onActivityResumed(activity: Activity) {
        // A resumed activity becomes current even if another was created after it.
        resumed++
        setCurrent(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        resumed--
    }

    override fun onActivityStopped(activity: Activity) {
        // The pre-decrement compares the new value, so only the move from 1 to 0 fires
        // onBackground.
        if (--started == 0) listeners.forEach { it.onBackground() }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        created--
        alive.removeAll { it.get() == null || it.get() === activity }
        // After the current activity is destroyed, current is null, and getCurrentActivity uses
        // the alive list.
        if (current?.get() === activity) setCurrent(null)
    }

    private fun setCurrent(activity: Activity?) {
        // Setting the same activity again, as on resume right after create, sends no callback.
        if (current?.get() === activity) return
        current = activity?.let { WeakReference(it) }
        // Callbacks get null when the current activity is cleared.
        callbacks.forEach { it.onActivityChanged(activity) }
    }
}
