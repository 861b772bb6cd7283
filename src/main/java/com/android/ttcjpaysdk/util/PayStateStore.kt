package com.android.ttcjpaysdk.util

/**
 * In-memory state of the current payment: page state and cached values (pre-selected payment
 * method and the like). Cleared by CashierManager.reset().
 */
object PayStateStore {
    @JvmField
    val stateMap: MutableMap<String, Any?> = HashMap()

    @JvmField
    val cacheMap: MutableMap<String, String?> = HashMap()
}
