/*
 * Applies each animated Float of a return animation to NestedRefreshLayout.updateOffset, unless
 * PatchProxy handles that frame.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ReturnOffsetListener(
        private val layout: NestedRefreshLayout
) : ValueAnimator.AnimatorUpdateListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf(animator), this,
                        changeQuickRedirect, false, 89161).isSupported) {
            return
        }
        // Needs an animator that produces Float values, or the cast throws ClassCastException.
        layout.updateOffset(animator.animatedValue as Float)
    }
}
