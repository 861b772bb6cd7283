/*
 * Animator listener that resets a VideoSeekContainerWidget after its animation. Both end and
 * cancel make the animated view INVISIBLE. Only a cancel also shows the icon view, and shows the
 * extra view when shouldShowExtraView() allows.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ResetViewsListener internal constructor(private val widget: VideoSeekContainerWidget) : AnimatorListenerAdapter() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationCancel(animation: Animator) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 136439).isSupported) {
            return
        }
        widget.animatedView?.visibility = View.INVISIBLE
        widget.iconView?.visibility = View.VISIBLE
        // When shouldShowExtraView() is false, the extra view keeps its current visibility and is
        // not hidden.
        if (widget.shouldShowExtraView()) {
            widget.extraView?.visibility = View.VISIBLE
        }
    }

    /**
     * A normal end hides only the animated view; the icon and extra views keep whatever visibility
     * they had.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 136440).isSupported) {
            return
        }
        widget.animatedView?.visibility = View.INVISIBLE
    }
}
