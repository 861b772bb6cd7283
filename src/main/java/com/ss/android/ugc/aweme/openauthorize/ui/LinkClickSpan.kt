/*
 * Clickable text span that hands its link string to a ClickSpanListener when tapped and draws the
 * covered text in its own color without an underline. The link and color are fixed at
 * construction.
 */
package com.ss.android.ugc.aweme.openauthorize.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.openauthorize.ClickSpanListener

class LinkClickSpan(val link: String, val color: Int, private val clickSpanListener: ClickSpanListener) : ClickableSpan() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(widget: View) {
        if (PatchProxy.proxy(arrayOf<Any>(widget), this, changeQuickRedirect, false, 146568).isSupported) {
            return
        }
        // The tapped View is not passed on; the listener receives only the link.
        clickSpanListener.onLinkClick(link)
    }

    override fun updateDrawState(paint: TextPaint) {
        if (PatchProxy.proxy(arrayOf<Any>(paint), this, changeQuickRedirect, false, 146569).isSupported) {
            return
        }
        // Replaces ClickableSpan's default styling, which would apply the paint's link color and
        // underline the text.
        paint.color = color
        paint.isUnderlineText = false
    }
}
