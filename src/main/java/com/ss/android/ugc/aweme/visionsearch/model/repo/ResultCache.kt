package com.ss.android.ugc.aweme.visionsearch.model.repo

import com.bytedance.retrofit2.Call

/**
 * Requests still running for the open panel; closing the panel cancels them.
 */
object ResultCache {
    private val calls = mutableListOf<Call<*>>()

    @Synchronized
    fun registerCall(call: Call<*>) {
        calls.add(call)
    }

    @Synchronized
    fun clear() {
        calls.forEach { it.cancel() }
        calls.clear()
    }
}
