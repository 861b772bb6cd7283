/*
 * Receives notice when the phone starts or ends a call.
 */
package com.bytedance.android.xr.common.phone

interface PhoneCallListener {
  fun onCallStarted()
  fun onCallEnded()
}
