/*
 * Declares the logger the live core writes through, with three levels and a debug-mode query.
 */
package com.bytedance.android.xferrari.livecore.log

/**
 * Logger handed to the live core.
 */
interface ILiveCoreLogger {
    enum class LogLevel { DEBUG, INFO, ERROR }

    fun info(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun error(tag: String, msg: String, e: Throwable?)
    fun write(level: LogLevel, tag: String, msg: String, e: Throwable?)
    fun isDebugModel(): Boolean
}
