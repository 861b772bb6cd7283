/*
 * Declares how activity state is observed: platform ActivityLifecycleCallbacks register and
 * unregister in pairs, ActivityCallbacks add and remove likewise, while ActivityListeners can only
 * be added. The status queries and getCurrentActivity report the tracked state.
 */
package com.bytedance.android.xferrari.context.activity

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import com.bytedance.android.xferrari.context.lifecycle.ActivityListener

interface ActivityTracker {

    fun registerActivityCallbacks(callback: ActivityLifecycleCallbacks)

    fun unregisterActivityCallbacks(callback: ActivityLifecycleCallbacks)

    fun addListener(listener: ActivityListener)

    fun addCallback(callback: ActivityCallback)

    fun removeCallback(callback: ActivityCallback)

    fun isActive(): Boolean

    fun isVisible(): Boolean

    fun isInBackground(): Boolean

    fun isAlive(): Boolean

    fun getCurrentActivity(): Activity
}
