/*
 * Attaches a span to a SpannableString over a given range. It first offers the call to PatchProxy
 * through quickRedirect, passing null as the target.
 */
package com.ss.android.ugc.aweme.longvideov3.view

import android.text.SpannableString
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object SpanHelper {
    @JvmField
    var quickRedirect : ChangeQuickRedirect? = null
    /**
     * The start and end positions must satisfy 0 ≤ start ≤ end ≤ length, or setSpan throws
     * IndexOutOfBoundsException.
     */
    fun applySpan(string: SpannableString, spanObject: Any, spanStart: Int, spanEnd: Int, spanFlag: Int){
        var patch = quickRedirect;
        var result = PatchProxy.proxy(arrayOf(string, spanObject, spanStart, spanEnd, 33), null, patch, true, 135908)
        if(result.isSupported){
            return;
        }
        // always applied with SPAN_EXCLUSIVE_EXCLUSIVE (33)
        string.setSpan(spanObject, spanStart, spanEnd, 33)
    }

}
