package com.bytedance.android.live.core.log

import android.util.Log

/** The live SDK's log: tagged lines to logcat. */
object Logger2 {
    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    /** priority as android.util.Log's (5 = WARN). */
    @JvmStatic
    fun log(priority: Int, tag: String, msg: String, error: Throwable?) {
        Log.println(priority, tag, msg + if (error != null) "\n" + Log.getStackTraceString(error) else "")
    }
}
