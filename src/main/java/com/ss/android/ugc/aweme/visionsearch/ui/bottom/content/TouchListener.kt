/*
 * An item touch listener that never intercepts touches, so events pass on to the list's children.
 * Its handling and disallow callbacks do nothing.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

internal class TouchListener : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(view: RecyclerView, event: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(view: RecyclerView, event: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
