/*
 * Asks the system for the runtime permissions listed in the launching intent and closes once
 * nothing is left to ask or the user has answered. onCreate reads a bundle of permission names and
 * tip texts, drops the permissions already granted and issues one request.
 * onRequestPermissionsResult then finishes the screen. Stopping is routed through
 * notifyPermissionStop, and callSuperOnStop gives access to the framework's onStop.
 */
package com.bytedance.android.xr.common.permission.impl

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.android.xr.R

class PermissionRequestActivity : AppCompatActivity() {
  private var deniedTips: String? = null
  private var grantedTips: String? = null
  private var customActionTips: String? = null

  // Runs the framework onStop; onStop itself only delegates to notifyPermissionStop
  fun callSuperOnStop() {
    super.onStop()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.layout_permission_request)
    val intent = intent
    if (intent == null) {
      finish()
      return
    }
    val bundle = extractBundle(getIntent(), "key_bundle")
    if (bundle == null) {
      finish()
      return
    }
    // A missing or empty list leaves nothing to ask, so the screen closes at once.
    val requestPermissions = bundle.getStringArrayList("key_request_permissions")
    if (requestPermissions == null || requestPermissions.size <= 0) {
      finish()
      return
    }
    customActionTips = bundle.getString("key_on_custom_action_tips")
    grantedTips = bundle.getString("key_on_granted_tips")
    deniedTips = bundle.getString("key_on_denied_tips")

    if (requestPermissions != null && requestPermissions.size > 0) {
      // Walks from the end so that removeAt does not shift entries not yet checked; for example,
      // [CAMERA, RECORD_AUDIO] with CAMERA granted becomes [RECORD_AUDIO].
      var i = requestPermissions.size - 1
      while (i >= 0) {
        if (checkSelfPermission(requestPermissions[i]) == PackageManager.PERMISSION_GRANTED) {
          requestPermissions.removeAt(i)
        }
        i--
      }
      // Everything was already granted, so the screen closes without showing the system dialog.
      if (requestPermissions.size <= 0) {
        finish()
        return
      }
      requestPermissions(requestPermissions.toTypedArray(), REQUEST_CODE)
      return
    } else {
      finish()
    }
  }

  override fun onStop() {
    // Android throws SuperNotCalledException unless the superclass onStop runs during this call;
    // here that happens only through callSuperOnStop.
    notifyPermissionStop(this)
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

  companion object Companion {
    private const val REQUEST_CODE = 1
  }
}
