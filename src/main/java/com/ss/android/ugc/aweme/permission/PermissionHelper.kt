/*
 * Both entry points share one path: the Callback form wraps the listener form and reduces the
 * results to one boolean. Permissions are checked first. If any is missing and the activity can
 * host fragments, a RequestFragment is added. It asks in onStart, and in
 * onRequestPermissionsResult it clears its listener, removes itself and forwards the results.
 */
package com.ss.android.ugc.aweme.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks for runtime permissions from any screen and hands the answer to a listener. Permissions
 * already granted are answered at once; the others are asked through a headless fragment.
 */
object PermissionHelper {

    interface OnPermissionResultListener {
        fun onResult(permissionList: Array<String>, grantResults: IntArray)
    }

    /**
     * Told only whether every permission asked for was granted.
     */
    fun interface Callback {
        fun onResult(granted: Boolean)
    }

    private const val TAG = "aweme_permission_request"
    private const val REQUEST_CODE = 0x5e

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, listener: OnPermissionResultListener) {
        val results = IntArray(permissions.size) { ContextCompat.checkSelfPermission(activity, permissions[it]) }
        // An empty array counts as all granted and is answered with empty arrays. An activity that
        // is not a FragmentActivity gets the current results, denials included, without any
        // prompt.
        if (results.all { it == PackageManager.PERMISSION_GRANTED } || activity !is FragmentActivity) {
            listener.onResult(permissions, results)
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = permissions
        fragment.listener = listener
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, callback: Callback) {
        requestPermissions(activity, permissions, object : OnPermissionResultListener {
            override fun onResult(permissionList: Array<String>, grantResults: IntArray) {
                // Empty grant results, which the system gives for an interrupted request, fail the
                // size check, so the callback gets false.
                callback.onResult(grantResults.size == permissionList.size && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            }
        })
    }

    /**
     * Asks once it is attached and removes itself after the answer.
     */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var listener: OnPermissionResultListener? = null

        override fun onStart() {
            super.onStart()
            if (listener != null && permissions.isNotEmpty()) {
                @Suppress("DEPRECATION")
                requestPermissions(permissions, REQUEST_CODE)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val callback = listener ?: return
            // Cleared before the callback runs, so the answer is given once and a later onStart
            // does not ask again.
            listener = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            callback.onResult(this.permissions, grantResults)
        }
    }
}
