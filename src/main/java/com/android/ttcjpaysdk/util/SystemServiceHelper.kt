package com.android.ttcjpaysdk.util

import android.content.Context

/**
 * The one place the SDK asks for a system service.
 */
object SystemServiceHelper {
    @JvmStatic
    fun patchRedirect(context: Context, name: String): Any? = context.getSystemService(name)
}
