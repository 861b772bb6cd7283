/*
 * Thin wrapper over android.util.Log. It adds the prefix "IM-" to every tag and logs at info,
 * warning or error level.
 */
package com.ss.android.ugc.aweme.im.service.utils

import android.util.Log

/**
 * IM 模块日志
 */
object ImLogger {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i("IM-$tag", msg)
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String) {
        Log.w("IM-$tag", msg)
    }

    @JvmStatic
    fun logError(tag: String, throwable: Throwable) {
        // Uses the throwable's toString as the message and passes the throwable too, so the stack
        // trace is printed.
        Log.e("IM-$tag", throwable.toString(), throwable)
    }
}
