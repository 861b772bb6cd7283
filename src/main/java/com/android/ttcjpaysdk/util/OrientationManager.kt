/*
 * Follows device rotation through an OrientationEventListener and, when orientationMode is 2, sets
 * the activity to the quadrant the device is tilted into and tells orientationCallback. A single
 * object holds all the state: a weak activity reference, the last requested orientation and the
 * lazily created listener. startListening must be called first; it stores the activity, creates
 * the listener once and enables it. The listener is built with the activity present at that first
 * call, while later calls only change the weak reference that orientation requests are written to.
 */
package com.android.ttcjpaysdk.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import java.lang.ref.WeakReference

object OrientationManager {
    @JvmField
    var orientationListener: OrientationEventListener? = null
    /**
     * Weak so the object does not keep a finished activity alive; each write goes through get()
     * and is skipped once the activity is cleared.
     */
    @JvmField
    var activityRef: WeakReference<Activity>? = null
    /**
     * Only 2 has any behaviour here; any other value makes rotation events a no-op.
     */
    @JvmField
    var orientationMode = 0
    /**
     * Last orientation requested; most branches compare against it so the activity and callback
     * are touched only when the target changes.
     */
    @JvmField
    var requestedOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    @JvmField
    var orientationCallback: OnOrientationChangeListener? = null

    /**
     * Returns the object itself, for Java callers that expect a getInstance accessor.
     */
    @JvmStatic
    fun getInstance() = this

    interface OnOrientationChangeListener {
        fun onOrientationChanged2(mRequestOrientation: Int)
    }

    private fun initOrientationListener() {
        val activity = activityRef?.get()
        // With no live activity no listener is created, so startListening leaves
        // orientationListener null and enable does nothing.
        if (activity == null) return
        orientationListener = object : OrientationEventListener(activityRef?.get()) {
            override fun onOrientationChanged(orientation: Int) {
                val callback = orientationCallback
                // only mode 2 follows the device rotation
                when (orientationMode) {
                    2 -> {
                        // Example mapping: 30 and 350 give portrait, 90 gives reverse landscape,
                        // 180 reverse portrait and 270 landscape; 45 is still portrait and 316 is
                        // portrait again.
                        if (orientation in 0..45 || orientation > 315) {
                            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                activityRef?.get()?.let {
                                    it.requestedOrientation = requestedOrientation
                                    callback?.onOrientationChanged2(requestedOrientation)
                                }
                            }
                        } else if (orientation in 46..135) {
                            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                activityRef?.get()?.let {
                                    it.requestedOrientation = requestedOrientation
                                    callback?.onOrientationChanged2(requestedOrientation)
                                }
                            }
                        } else if (orientation in 136..225) {
                            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                                activityRef?.get()?.let {
                                    it.requestedOrientation = requestedOrientation
                                    callback?.onOrientationChanged2(requestedOrientation)
                                }
                            }
                        } else if (orientation in 226..315) {
                            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                activityRef?.get()?.let {
                                    it.requestedOrientation = requestedOrientation
                                    callback?.onOrientationChanged2(requestedOrientation)
                                }
                            }
                        } else if (orientation == -1) {
                            // -1 is the unknown value reported when the device lies about flat, so
                            // the choice follows the current screen shape instead.
                            activityRef?.get()?.let {
                                if (DisplayUtils.getScreenWidth(it) >= DisplayUtils.getScreenHeight(it)) {
                                    // A wide screen switches to landscape only from portrait,
                                    // while a tall screen always sets portrait and calls back even
                                    // if it was already portrait.
                                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                        it.requestedOrientation = requestedOrientation
                                        callback?.onOrientationChanged2(requestedOrientation)
                                    }
                                } else {
                                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                    it.requestedOrientation = requestedOrientation
                                    callback?.onOrientationChanged2(requestedOrientation)
                                }
                            }
                        } else if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            activityRef?.get()?.let {
                                it.requestedOrientation = requestedOrientation
                                callback?.onOrientationChanged2(requestedOrientation)
                            }
                        }
                    }
                }
            }
        }
    }

    fun startListening(activity: Activity) {
        activityRef = WeakReference(activity)
        // The listener is created once; later calls only replace the weak activity reference and
        // enable it again.
        if (orientationListener == null) {
            initOrientationListener()
        }
        orientationListener?.enable()
    }

}
