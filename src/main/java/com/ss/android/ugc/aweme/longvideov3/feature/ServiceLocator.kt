/*
 * Returns the context's system service for name, or null if none matches.
 */
package com.ss.android.ugc.aweme.longvideov3.feature

import android.content.Context

/**
 * 系统服务查找
 */
object ServiceLocator {
    fun getService(context: Context, name: String): Any? = context.getSystemService(name)
}
