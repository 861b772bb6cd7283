package com.bytedance.android.xferrari.log

import android.util.Log

/**
 * The SDK's log sink; important lines go out at info level.
 */
object XQLogger {
    @JvmStatic
    fun log(tag: String, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun logImportant(tag: String, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    @JvmStatic
    fun error(tag: String, msg: String?, e: Throwable? = null) {
        Log.e(tag, msg ?: "", e)
    }
}
