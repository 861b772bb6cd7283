/*
 * Hooks notified when a call starts and when it ends.
 */
package com.bytedance.android.xr.business.callstate

interface CallStateCallback {
  fun onCallStart()
  fun onCallEnd()
}
