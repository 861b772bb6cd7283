package com.bytedance.android.xr.business.applog

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.log.XrLogger

/**
 * The call screen's app log: verbose lines only in debuggable builds, written ones always.
 */
object AppLogger {
    fun isEnabled(): Boolean = XQContext.isDebug()

    fun log(tag: String, msg: String) {
        XrLogger.d(tag, msg)
    }

    fun writeLog(tag: String, msg: String) {
        XrLogger.log(tag, msg)
    }
}
