/*
 * Reads a request bundle from the launching intent, asks the system only for the listed
 * permissions that are not yet granted, and closes itself after the user answers. It finishes at
 * once when the intent, the bundle or the permission list is missing or empty, or when every
 * permission is already held. Stop handling goes to PermissionBundles rather than straight to the
 * framework.
 */
package com.soltanor.android.common.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.android.xr.R

class PermissionRequestActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_CODE = 1
    }

    private var grantedTips: String? = null

    private var deniedTips: String? = null

    private var customActionTips: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_permission_request)
        if (intent == null) {
            finish()
            return
        }
        val bundle = PermissionBundles.getBundleExtra(intent, "key_bundle")
        if (bundle == null) {
            finish()
            return
        }
        val requestPermissions: ArrayList<String>? = bundle.getStringArrayList("key_request_permissions")
        if (requestPermissions == null || requestPermissions.size <= 0) {
            finish()
            return
        }
        customActionTips = bundle.getString("key_on_custom_action_tips")
        grantedTips = bundle.getString("key_on_granted_tips")
        deniedTips = bundle.getString("key_on_denied_tips")
        // drop the permissions that are already granted
        var i = requestPermissions.size - 1
        // Walks from the end so that removeAt does not shift the indices still to be checked; with
        // [A, B, C] and B granted, removing index 1 leaves A at index 0 as the next one to visit.
        while (i >= 0) {
            if (checkSelfPermission(requestPermissions[i]) == PackageManager.PERMISSION_GRANTED) {
                requestPermissions.removeAt(i)
            }
            i--
        }
        // Reached when every requested permission was already granted, so no system dialog is
        // shown.
        if (requestPermissions.size <= 0) {
            finish()
            return
        }
        // The result handler finishes the activity whatever the request code or the answers.
        requestPermissions(requestPermissions.toTypedArray(), REQUEST_CODE)
    }

    /**
     * The screen closes once the user has answered.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        finish()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Gives outside code a way to run the framework's onStop, which the override below does not
     * call itself.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    /**
     * Passes this activity to PermissionBundles; the framework's onStop runs only if something
     * then calls callSuperOnStop.
     */
    override fun onStop() {
        PermissionBundles.onActivityStop(this)
    }
}
