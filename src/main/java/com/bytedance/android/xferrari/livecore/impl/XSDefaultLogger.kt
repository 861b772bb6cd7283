/*
 * Routes live-core logging to XQLogger: info goes out at Android info level, debug at debug level,
 * and error at error level with its throwable.
 */
package com.bytedance.android.xferrari.livecore.impl

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.livecore.log.ILiveCoreLogger
import com.bytedance.android.xferrari.log.XQLogger

/**
 * Used until a logger is assigned: writes through XQLogger.
 */
class XSDefaultLogger : ILiveCoreLogger {
    override fun info(tag: String, msg: String) = XQLogger.logImportant(tag, msg)
    override fun debug(tag: String, msg: String) = XQLogger.log(tag, msg)
    override fun error(tag: String, msg: String, e: Throwable?) = XQLogger.error(tag, msg, e)
    override fun write(level: ILiveCoreLogger.LogLevel, tag: String, msg: String, e: Throwable?) {
        // The level picks the method, and DEBUG takes the else branch.
        when (level) {
            ILiveCoreLogger.LogLevel.ERROR -> error(tag, msg, e)
            ILiveCoreLogger.LogLevel.INFO -> info(tag, msg)
            else -> debug(tag, msg)
        }
    }
    /**
     * Debug mode follows the app's debuggable flag and is false before XQContext is initialized.
     */
    override fun isDebugModel() = XQContext.isDebug()
}
