/*
 * A Runnable that positions a view vertically for a slide offset and sets the fragment's mask from
 * an alpha, both captured at construction, then optionally hides loading.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.bottom.content

import android.view.View
import android.widget.LinearLayout
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.visionsearch.util.ScreenLayoutUtils

internal class PeekLayoutUpdater(
    private val view: View,
    private val fragment: SearchResultPageFragment,
    private val slideOffset: Float,
    private val alpha: Float,
    private val notifyDone: Boolean
) : Runnable {
    override fun run() {
        if (this.view.visibility == View.VISIBLE) {
            val peekHeight = fragment.context?.let { ScreenLayoutUtils.getPeekHeight(it) } ?: 0
            if (peekHeight == 0) {
                // Without a peek height, the view is offset toward the middle of the content.
                // Content 1000 and view 400 give 300, and an offset of 0.5 makes that 150.
                this.view.translationY =
                        (fragment.contentView.height - this.view.height) / 2 * slideOffset
            } else {
                val sender = fragment.requireView().findViewById<LinearLayout>(R.id.sender_layout)
                val centerPointY = sender.top + (sender.height / 2.0f).toInt()
                val originY = fragment.contentView.height / 2 - centerPointY
                val finalY = peekHeight / 2 - centerPointY
                // Offset 1 places the sender's centre at content mid-height and offset 0 at peek
                // mid-height. With centre 200, content 1000 and peek 600, the value runs from 300
                // to 100, and offset 0.5 gives 200.
                this.view.translationY = originY + (1 - slideOffset) * (finalY - originY)
            }
            fragment.maskView.alpha = if (alpha > 0f) alpha else 0f
            fragment.maskView.visibility = if (alpha > 0) View.VISIBLE else View.GONE
        }
        // Loading is hidden whether or not the view was visible.
        if (notifyDone) {
            fragment.hideLoading()
        }
    }
}
