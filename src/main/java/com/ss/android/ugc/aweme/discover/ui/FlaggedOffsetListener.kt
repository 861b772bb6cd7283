/*
 * Feeds each animated Float into NestedRefreshLayout.updateOffset, unless PatchProxy handles that
 * frame.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FlaggedOffsetListener(
        private val layout: NestedRefreshLayout,
        private val flag: Boolean
) : ValueAnimator.AnimatorUpdateListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf(animator), this,
                            changeQuickRedirect, false, 89163).isSupported) {
            return
        }
        // The animator must be built with float values, or this cast throws ClassCastException.
        layout.updateOffset(animator.animatedValue as Float)
    }
}
