package com.bytedance.android.xr.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import com.bytedance.android.xferrari.context.XQContext

/**
 * System services and receivers for the call SDK.
 */
object SystemServiceUtils {

    @JvmStatic
    fun getSystemService(context: Context, name: String): Any? = context.getSystemService(name)

    @JvmStatic
    fun getAudioManager(): AudioManager? = getSystemService(XQContext.contextSecurity, Context.AUDIO_SERVICE) as? AudioManager

    /**
     * System broadcasts only: registered as not exported where the platform asks for a flag.
     */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter): Intent? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
}
