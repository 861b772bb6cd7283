/*
 * Returns the first non-empty of two strings, or an empty string when both are null or empty,
 * unless the patch redirect handles the call.
 */
package com.ss.android.ugc.aweme.ar.text

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.JvmStatic

object StringFallback {

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun firstNonEmpty(value: String?, fallback: String?): String? {
        val proxyResult = PatchProxy.proxy(arrayOf(value, fallback), null, patchRedirect, true, 138785)
        // A handled redirect's result is cast to String? and returned as is, so only this path can
        // yield null.
        return if (proxyResult.isSupported) {
            proxyResult.result as String?
        } else {
            // Example: (null, "a") gives "a", ("b", "a") gives "b", and ("", null) gives "".
            when {
                !value.isNullOrEmpty() -> {
                    value
                }
                !fallback.isNullOrEmpty() -> {
                    fallback
                }
                else -> {
                    ""
                }
            }
        }
    }
}
