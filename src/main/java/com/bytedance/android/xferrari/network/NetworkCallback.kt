package com.bytedance.android.xferrari.network

/**
 * Result of a NetworkClient request, delivered on the main thread.
 */
interface NetworkCallback<in T> {
    fun onSuccess(data: T?)
    fun onError(errorData: ErrorData)
}
