package com.bytedance.android.xr.log

/**
 * A log sink for the call SDK.
 */
interface LogHelper {
    fun log(tag: String, msg: String?, e: Throwable? = null)
    fun logTagged(prefix: String?, tag: String, msg: String?, e: Throwable?)

    companion object {
        @JvmStatic
        fun i(tag: String, msg: String?) = XrLogger.i(tag, msg)
    }
}
