package com.bytedance.android.xr.log

import android.util.Log

/**
 * The call SDK's logger: lines go to the Android log, an error with its throwable. A prefix (a
 * room or call id) leads the message in brackets.
 */
object XrLogger : LogHelper {

    override fun log(tag: String, msg: String?, e: Throwable?) {
        if (e == null) Log.d(tag, msg ?: "") else Log.e(tag, msg ?: "", e)
    }

    fun log(tag: String = "XrLogger", msg: String?) = log(tag, msg, null as Throwable?)

    fun log(prefix: String?, tag: String, msg: String?) = logTagged(prefix, tag, msg, null)

    override fun logTagged(prefix: String?, tag: String, msg: String?, e: Throwable?) {
        log(tag, if (prefix.isNullOrEmpty()) msg else "[$prefix] $msg", e)
    }

    fun logTagged(prefix: String?, tag: String, msg: String?) = logTagged(prefix, tag, msg, null)

    fun i(tag: String, msg: String?) {
        Log.i(tag, msg ?: "")
    }

    fun info(tag: String, msg: String?) = i(tag, msg)

    fun d(tag: String, msg: String?) = log(tag, msg, null as Throwable?)

    fun d(prefix: String?, tag: String, msg: String?) = logTagged(prefix, tag, msg, null)

    fun e(tag: String, msg: String?, e: Throwable?) {
        Log.e(tag, msg ?: "", e)
    }

    fun logMessage(tag: String, msg: String?) = log(tag, msg, null as Throwable?)

    fun logKeyValue(key: String, value: String?) = log("XrLogger", "$key=$value", null as Throwable?)
}
