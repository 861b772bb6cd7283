/*
 * Forwards each logging call unchanged to XrLogger, and implements LogHelper so it can stand
 * wherever that interface is expected.
 */
package com.bytedance.android.xr.business.log

import com.bytedance.android.xr.log.LogHelper
import com.bytedance.android.xr.log.XrLogger

object LogDelegate : LogHelper {

    private val logger = XrLogger


    fun log(tag: String, msg: String?) {
        logger.log(tag, msg)
    }

    fun log(msg: String?) {
        // Passes only msg by name, leaving tag to whatever XrLogger.log uses when it is omitted.
        logger.log(msg = msg)
    }

    fun i(tag: String, msg: String?) {
        logger.i(tag, msg)
    }

    fun info(tag: String, msg: String?) {
        logger.info(tag, msg)
    }

    fun d(tag: String, msg: String?) {
        logger.d(tag, msg)
    }

    /**
     * This makes the same forward as log(tag, msg), so the two names are interchangeable.
     */
    fun logTag(tag: String, msg: String?) {
        logger.log(tag, msg)
    }

    fun logTagged(prefix: String?, tag: String, msg: String?) {
        logger.logTagged(prefix, tag, msg)
    }

    override fun logTagged(prefix: String?, tag: String, msg: String?, e: Throwable?) {
        logger.logTagged(prefix, tag, msg, e)
    }

    override fun log(tag: String, msg: String?, e: Throwable?) {
        logger.log(tag, msg, e)
    }

    /**
     * Always true, because nothing here checks a level or a switch.
     */
    fun isEnabled() = true

}
