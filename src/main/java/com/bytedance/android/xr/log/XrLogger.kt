package com.bytedance.android.xr.log

import android.util.Log

/**
 * The call SDK's logger: lines go to the Android log, an error with its throwable.
 */
object XrLogger : LogHelper {

    override fun log(tag: String, msg: String?, e: Throwable?) {
        if (e == null) Log.d(tag, msg ?: "") else Log.e(tag, msg ?: "", e)
    }

    fun log(tag: String, msg: String?) = log(tag, msg, null)

    fun logTagged(prefix: String?, tag: String, msg: String?) = logTagged(prefix, tag, msg, null)

    /**
     * The prefix (a room id, for example) leads the message in brackets.
     */
    override fun logTagged(prefix: String?, tag: String, msg: String?, e: Throwable?) {
        log(tag, if (prefix.isNullOrEmpty()) msg else "[$prefix] $msg", e)
    }
}
