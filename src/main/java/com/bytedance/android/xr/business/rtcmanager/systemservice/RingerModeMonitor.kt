/*
 * Shares one ringer-mode broadcast receiver among any number of listeners. addListener registers
 * the receiver when the set gains its first member, and removeListener unregisters it once the set
 * is empty; the registered flag keeps either step from repeating. Each ringer-mode broadcast calls
 * every listener present at that moment.
 */
package com.bytedance.android.xr.business.rtcmanager.systemservice

import com.bytedance.android.xr.utils.SystemServiceUtils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.bytedance.android.xferrari.context.XQContext

/**
 * 模块级单例监听铃声模式变化，多个监听器共用一个广播接收器。
 */
object RingerModeMonitor {
    interface RingerModeListener {
        fun onRingerModeChanged()
    }

    private var registered: Boolean = false
    private val listeners: MutableSet<RingerModeListener> = mutableSetOf()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != AudioManager.RINGER_MODE_CHANGED_ACTION) return
            // The set is copied because a listener such as RingPlayer's calls stop(), which
            // removes that listener while the loop is still running.
            val snapshot = HashSet(listeners)
            snapshot.forEach { it.onRingerModeChanged() }
        }
    }

    private fun register() {
        try {
            if (listeners.size != 1) return // 仅首个监听器时注册
            if (registered) return
            val filter = IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION)
            XQContext.context?.let { SystemServiceUtils.registerReceiver(it, receiver, filter) }
            registered = true
        } catch (e: Exception) {
            // ignore
        }
    }

    private fun unregister() {
        if (listeners.isNotEmpty()) return // 仍有监听器则不注销
        if (!registered) return
        try {
            // The flag is cleared before unregistering, so the next first listener registers again
            // even if this unregister throws.
            registered = false
            XQContext.context?.unregisterReceiver(receiver)
        } catch (e: Exception) {
            // ignore
        }
    }

    fun addListener(listener: RingerModeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            register()
        }
    }

    fun removeListener(listener: RingerModeListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
        unregister()
    }
}
