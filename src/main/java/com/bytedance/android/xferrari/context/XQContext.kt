package com.bytedance.android.xferrari.context

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper

/**
 * Holds the application context and the main-thread handler for the SDK; set once by initContext.
 */
@SuppressLint("StaticFieldLeak")
object XQContext {

    @JvmStatic
    lateinit var contextSecurity: Context
        private set

    @JvmStatic
    val context: Context
        get() = contextSecurity

    @JvmStatic
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * True while the call screen is in front.
     */
    @JvmStatic
    var currentInAvCallActivity = false

    @JvmStatic
    fun isInit() = this::contextSecurity.isInitialized

    @JvmStatic
    fun initContext(context: Context) {
        contextSecurity = context.applicationContext ?: context
    }

    /**
     * Debug builds: the app is debuggable.
     */
    @JvmStatic
    fun isDebug(): Boolean = isInit() && (contextSecurity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
