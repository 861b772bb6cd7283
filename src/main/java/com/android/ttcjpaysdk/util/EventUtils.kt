package com.android.ttcjpaysdk.util

/**
 * Cached values of the cashier kept between checkouts of one process (the pre-selected payment
 * method of aggregate pay and the like).
 */
object EventUtils {
    @JvmStatic
    fun put(key: String, value: String?) {
        PayStateStore.cacheMap[key] = value
    }

    @JvmStatic
    fun get(key: String): String? = PayStateStore.cacheMap[key]
}
