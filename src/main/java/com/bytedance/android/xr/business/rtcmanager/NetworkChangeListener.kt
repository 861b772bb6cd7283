/*
 * Lets a subclass react to connectivity changes. register subscribes a private receiver to
 * CONNECTIVITY_ACTION, and every broadcast is turned into a NetworkType by currentType and passed
 * to onNetworkChanged. The registered flag makes repeated register or unregister calls harmless,
 * so register must come before unregister for the receiver to be removed.
 */
package com.bytedance.android.xr.business.rtcmanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.bytedance.android.xr.utils.SystemServiceUtils

/**
 * Told the network type whenever connectivity changes, once registered.
 */
abstract class NetworkChangeListener {

    enum class NetworkType { NONE, MOBILE, WIFI, OTHER }

    abstract fun onNetworkChanged(type: NetworkType)

    /**
     * Ignores the intent's extras and reads the active network fresh on each broadcast.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onNetworkChanged(currentType(context))
        }
    }

    /**
     * Not synchronized; register and unregister are expected on one thread.
     */
    private var registered = false

    @Suppress("DEPRECATION")
    fun register(context: Context) {
        if (registered) return
        registered = true
        SystemServiceUtils.registerReceiver(context, receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun unregister(context: Context) {
        if (!registered) return
        registered = false
        context.unregisterReceiver(receiver)
    }

    companion object {
        @Suppress("DEPRECATION")
        @JvmStatic
        fun currentType(context: Context): NetworkType {
            // A missing connectivity service is handled like no network: cm is null, so info is
            // null and the result is NONE.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = cm?.activeNetworkInfo
            if (info == null || !info.isConnected) return NetworkType.NONE
            // Only WIFI and MOBILE are told apart; any other connected type, e.g. ethernet,
            // becomes OTHER.
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
                else -> NetworkType.OTHER
            }
        }
    }
}
