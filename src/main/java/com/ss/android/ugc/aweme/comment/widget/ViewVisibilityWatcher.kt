/*
 * Sets a view's visibility and tells an optional listener about it. Only changes made through
 * setVisibility are reported.
 */
package com.ss.android.ugc.aweme.comment.widget

import android.view.View

class ViewVisibilityWatcher(private val watchedView: View) {

    var listener: VisibilityListener? = null

    fun setVisibility(visibility: Int) {
        watchedView.visibility = visibility
        // The listener fires even when the new value equals the old one.
        listener?.onVisibilityChanged(visibility)
    }

    interface VisibilityListener {
        fun onVisibilityChanged(visibility: Int)
    }
}
