/*
 * Fans Activity lifecycle and result callbacks out to registered ActivityDelegate objects while
 * holding the Activity only weakly. Callers add delegates, then either call the dispatch methods
 * from the host Activity or call bindLifecycle so the nested observer forwards create, start,
 * resume, pause, stop and destroy on its own. Each dispatch walks a copy of the delegate list in
 * insertion order, and a BulletException from one delegate is swallowed so later ones still run.
 */
package com.bytedance.ies.bullet.ui.common

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.ies.bullet.core.exception.BulletException
import com.bytedance.ies.bullet.ui.common.delegate.ActivityDelegate
import java.lang.ref.WeakReference

/**
 * An exception other than BulletException thrown by a delegate leaves the dispatch method, so
 * later delegates in that pass are skipped.
 */
open class BulletActivityWrapper(activity: Activity) : IBulletActivityWrapper {

    /**
     * Weak so the wrapper does not keep a finished Activity alive; once it is collected, activity
     * returns null and setResult and finish do nothing.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * Kept in registration order with no duplicate check, so a delegate added twice is called
     * twice per event.
     */
    private val delegates: MutableList<ActivityDelegate> = mutableListOf()
    // Snapshot of the delegates taken for each dispatch
    private val innerList: List<ActivityDelegate>
        get() = delegates.toList()


    val activity: Activity?
        get() = activityRef.get()

    // The result code and data go to the Activity as given.
    fun setResult(resultCode: Int, data: Intent) {
        activityRef.get()?.setResult(resultCode, data)
    }

    /**
     * Delegates receive the activity argument as passed; the weakly held Activity is not consulted
     * by the dispatch methods.
     */
    fun dispatchResume(activity: Activity) {
        // Iterating a copy lets a delegate call addDelegate or removeDelegate from inside its
        // callback without a ConcurrentModificationException; the change applies from the next
        // dispatch.
        innerList.forEach {
            try {
                it.onResume(activity)
            } catch (e: BulletException) {
            }
        }

    }

    fun dispatchActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        innerList.forEach {
            try {
                it.onActivityResult(activity, requestCode, resultCode, data)
            } catch (e: BulletException) {
            }
        }
    }

    fun dispatchRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        innerList.forEach {
            try {
                it.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
            } catch (e: BulletException) {
            }
        }
    }

    fun dispatchConfigurationChanged(activity: Activity, configuration: Configuration?) {
        innerList.forEach {
            try {
                it.onConfigurationChanged(activity, configuration)
            } catch (e: BulletException) {
            }
        }
    }

    /**
     * When reached through the lifecycle observer, savedInstanceState is always null; only a
     * direct call passes a real Bundle.
     */
    fun dispatchCreate(activity: Activity, savedInstanceState: Bundle?) {
        innerList.forEach {
            try {
                it.onCreate(activity, savedInstanceState)
            } catch (e: BulletException) {
            }
        }
    }

    fun dispatchMultiWindowModeChanged(activity: Activity, isInMultiWindowMode: Boolean) {
        innerList.forEach {
            try {
                it.onMultiWindowModeChanged(activity, isInMultiWindowMode)
            } catch (e: BulletException) {
            }
        }
    }

    /**
     * Each call adds a new observer, so binding the same owner twice delivers every lifecycle
     * event twice. A LifecycleRegistry replays events up to the owner's current state to a new
     * observer, so binding after creation still dispatches create.
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(BulletLifecycleObserver(WeakReference(this), WeakReference(lifecycleOwner)))
    }

    fun addDelegate(delegate: ActivityDelegate) {
        delegates.add(delegate)
    }

    fun finish() {
        activityRef.get()?.finish()
    }

    fun dispatchPause(activity: Activity) {
        innerList.forEach {
            try {
                it.onPause(activity)
            } catch (e: BulletException) {
            }
        }
    }

    fun dispatchSaveInstanceState(activity: Activity, outState: Bundle?) {
        innerList.forEach {
            try {
                it.onSaveInstanceState(activity, outState)
            } catch (e: BulletException) {
            }
        }
    }

    fun removeDelegate(delegate: ActivityDelegate) {
        // Removes only the first matching entry; removing an unknown delegate does nothing.
        delegates.remove(delegate)
    }

    fun dispatchRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {
        innerList.forEach {
            try {
                it.onRestoreInstanceState(activity, savedInstanceState)
            } catch (e: BulletException) {
            }
        }
    }

    // The first delegate that answers without an error decides the result
    fun dispatchBackPressed(activity: Activity): Boolean {
        // forEach is inline, so the return inside the lambda leaves dispatchBackPressed itself.
        // With A throwing, B returning false and C returning true, the result is false and C is
        // never asked.
        innerList.forEach {
            try {
                return it.onBackPressed(activity)
            } catch (e: BulletException) {
            }
        }
        // Reached with no delegates or when every delegate threw BulletException.
        return false
    }

    fun dispatchStart(activity: Activity) {
        innerList.forEach {
            try {
                it.onStart(activity)
            } catch (e: BulletException) {
            }
        }
    }

    fun dispatchStop(activity: Activity) {
        innerList.forEach {
            try {
                it.onStop(activity)
            } catch (e: BulletException) {
            }
        }
    }

    fun dispatchDestroy(activity: Activity) {
        innerList.forEach {
            try {
                it.onDestroy(activity)
            } catch (e: BulletException) {
            }
        }
    }

    /**
     * Both references are weak, so the owner's lifecycle does not keep the wrapper alive; each
     * handler dispatches nothing once the wrapper or its Activity is gone.
     */
    internal class BulletLifecycleObserver(val hostRef: WeakReference<BulletActivityWrapper>, val lifecycleOwnerRef: WeakReference<LifecycleOwner>) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            if (hostRef.get() == null) {
                return
            }
            hostRef.get()?.apply {
                activity?.also {
                    dispatchCreate(it, null)
                }
            }

        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            if (hostRef.get() == null) {
                return
            }
            hostRef.get()?.apply {
                activity?.also {
                    dispatchDestroy(it)
                    // Unregisters after delegates saw destroy, and only when the wrapper, its
                    // Activity and the owner are all still reachable.
                    lifecycleOwnerRef.get()?.lifecycle?.removeObserver(this@BulletLifecycleObserver)
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            if (hostRef.get() == null) {
                return
            }
            hostRef.get()?.apply {
                activity?.also {
                    dispatchPause(it)
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            if (hostRef.get() == null) {
                return
            }
            hostRef.get()?.apply {
                activity?.also {
                    dispatchResume(it)
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            if (hostRef.get() == null) {
                return
            }
            hostRef.get()?.apply {
                activity?.also {
                    dispatchStart(it)
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            if (hostRef.get() == null) {
                return
            }
            hostRef.get()?.apply {
                activity?.also {
                    dispatchStop(it)
                }
            }
        }

    }
}
