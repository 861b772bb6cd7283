/*
 * The pager adapter passes this into every scene's bind, and GestureCallbackAdapter forwards drag
 * progress to onDrag.
 */
package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.view.View

interface PreviewController {

    fun getPageView(): View

    fun onPageSelected(position: Int)

    fun onPageEdge(start: Boolean)

    fun onDrag(progress: Float)

    fun onRelease()

    fun isScrolling(): Boolean
}
