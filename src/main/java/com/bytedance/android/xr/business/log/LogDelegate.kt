package com.bytedance.android.xr.business.log

import com.bytedance.android.xr.log.LogHelper
import com.bytedance.android.xr.log.XrLogger

object LogDelegate : LogHelper {

    /**
     * Every method forwards to XrLogger unchanged.
     */
    private val logger = XrLogger


    fun log(tag: String, msg: String?) {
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
     * Always true; none of the forwarding methods check it.
     */
    fun isEnabled() = true

}
