/*
 * ClickableSpan whose longClickable flag makes ClickSpanView time long presses.
 */
package com.ss.android.ugc.live.async_pre_layout_view.span

import android.text.style.ClickableSpan

abstract class LongClickableSpan : ClickableSpan() {
    @JvmField
    var longClickable = false
}
