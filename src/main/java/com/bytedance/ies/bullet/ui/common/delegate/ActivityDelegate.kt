/*
 * Defines the callbacks BulletActivityWrapper forwards to each registered delegate, one per
 * Activity event it dispatches.
 */
package com.bytedance.ies.bullet.ui.common.delegate

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

interface ActivityDelegate {

    fun onResume(activity: Activity)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration?)

    /**
     * Gets a null savedInstanceState when the create event comes from a bound lifecycle.
     */
    fun onCreate(activity: Activity, savedInstanceState: Bundle?)

    fun onMultiWindowModeChanged(activity: Activity, isInMultiWindowMode: Boolean)

    fun onPause(activity: Activity)

    fun onSaveInstanceState(activity: Activity, outState: Bundle?)

    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?)

    /**
     * The wrapper stops at the first delegate that returns without a BulletException and uses its
     * value, true or false, as the back-press result.
     */
    fun onBackPressed(activity: Activity): Boolean

    fun onStart(activity: Activity)

    fun onStop(activity: Activity)

    fun onDestroy(activity: Activity)
}
