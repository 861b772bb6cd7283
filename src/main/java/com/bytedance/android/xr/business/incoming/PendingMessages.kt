/*
 * Keeps two maps keyed by call id on the main thread. A MSG_NOTIFY message whose obj is a call id
 * clears that id from both maps.
 */
package com.bytedance.android.xr.business.incoming

import android.os.Handler
import android.os.Looper
import android.os.Message

object PendingMessages {
    interface PendingEntry

    val pendingCallbacks = mutableMapOf<String, PendingEntry>()

    private const val MSG_NOTIFY = 0x01


    internal val pendingFlags = mutableMapOf<String, Boolean>()

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            msg ?: return
            when (msg.what) {
                MSG_NOTIFY -> {
                    val callId = msg.obj as String
                    // remove pending callback
                    pendingCallbacks.remove(callId) ?: return

                    pendingFlags.remove(callId)
                }
                else -> {
                    // ignoring
                }
            }
        }
    }


}
