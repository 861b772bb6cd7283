/*
 * Callback interface that hands one link string to its implementer.
 */
package com.ss.android.ugc.aweme.openauthorize

interface ClickSpanListener {
    fun onLinkClick(link: String)
}
