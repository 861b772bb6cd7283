/*
 * Tracks telephony call state and passes it on to registered PhoneCallListeners. The first
 * addListener registers phoneStateReceiver for phone-state broadcasts, except on device models in
 * blockedDeviceModels. Each broadcast then calls onCallStarted or onCallEnded on every listener
 * registered at that moment. The action returned by addListener removes the listener and
 * unregisters the receiver once the list is empty. isInCall is a separate on-demand check through
 * TelecomManager.
 */
package com.bytedance.android.xr.common.phone

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.utils.SystemServiceUtils

class PhoneCallMonitor(context: Context) {
  /**
   * TelecomManager exists only from Lollipop on, so below that the lazy value is null.
   */
  private val telecomManagerLazy = lazy {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      SystemServiceUtils.getSystemService(XQContext.contextSecurity, Context.TELECOM_SERVICE) as TelecomManager
    } else {
      null
    }
  }

  private var telephonyManager: TelephonyManager? =
    SystemServiceUtils.getSystemService(XQContext.contextSecurity, Context.TELEPHONY_SERVICE) as TelephonyManager

  private val telecomManager
    get() = telecomManagerLazy.value

  /**
   * Shared with ListenerRemoval, which removes from it; whether the receiver is registered follows
   * whether this list is empty.
   */
  val listeners = arrayListOf<PhoneCallListener>()
  var context: Context

  companion object {
    @JvmField
    val blockedDeviceModels = listOf("PADM00")
  }

  init {
    this.context = context
  }

  val phoneStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // Ringing also counts as a started call; any other state, such as idle, ends it.
      val offhook =
        (TelephonyManager.EXTRA_STATE_OFFHOOK == intent.getStringExtra(TelephonyManager.EXTRA_STATE)
            || TelephonyManager.EXTRA_STATE_RINGING == intent.getStringExtra(TelephonyManager.EXTRA_STATE))
      // Iterates over a copy, so a listener that removes itself during its callback does not
      // disturb the loop.
      for (listener in listeners.toList()) {
        if (offhook) {
          listener.onCallStarted()
        } else {
          listener.onCallEnded()
        }
      }
    }
  }

  /**
   * Starts telling the listener about phone calls; the phone state receiver is registered with the
   * first listener (not on blocked device models). Invoking the returned action removes it again.
   */
  fun addListener(listener: PhoneCallListener): () -> Unit {
    // Registers only when the list goes from empty to one listener, so a single receiver serves
    // all listeners.
    if (listeners.isEmpty() && android.os.Build.MODEL !in blockedDeviceModels) {
      SystemServiceUtils.registerReceiver(context, phoneStateReceiver, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
    }
    listeners.add(listener)
    return ListenerRemoval(this, listener)
  }

  fun isInCall(): Boolean {
    // Needs API level 21 or higher, READ_PHONE_STATE granted and TelecomManager reporting a call;
    // if any check fails, the result is false.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      false
    } else (
      ContextCompat.checkSelfPermission(
        XQContext.contextSecurity,
        Manifest.permission.READ_PHONE_STATE
      ) == PackageManager.PERMISSION_GRANTED &&
        telecomManager?.isInCall == true
      )
  }

}
