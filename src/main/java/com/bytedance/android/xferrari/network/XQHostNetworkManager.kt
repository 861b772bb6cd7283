package com.bytedance.android.xferrari.network

/**
 * The host's network state for the call SDK.
 */
interface XQHostNetworkManager {
    fun isNetworkAvailable(): Boolean
}
