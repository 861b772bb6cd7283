/*
 * Static pass-throughs: one sets a span with the given range and flags, and the other asks a
 * context for a system service by name.
 */
package com.bytedance.ies.xelement.textarea

import android.content.Context
import android.text.Spannable

/**
 * Small helpers of the textarea element.
 */
object ViewUtils {
    @JvmStatic
    fun setSpan(spannable: Spannable, what: Any, start: Int, end: Int, flags: Int) {
        spannable.setSpan(what, start, end, flags)
    }

    @JvmStatic
    fun getSystemService(context: Context, name: String): Any? {
        return context.getSystemService(name)
    }
}
