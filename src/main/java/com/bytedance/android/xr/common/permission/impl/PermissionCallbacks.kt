/*
 * Serializable holder of grant and deny hooks; both methods are empty.
 */
package com.bytedance.android.xr.common.permission.impl

import java.io.Serializable

class PermissionCallbacks : Serializable {
  fun onGranted() {
  }

  fun onDenied() {
  }
}
