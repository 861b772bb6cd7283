/*
 * Moves a NestedRefreshLayout's offset along with an animator by passing each frame's Float to
 * updateOffset, unless PatchProxy handles that frame.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class OffsetUpdateListener(
        private val layout: NestedRefreshLayout
) : ValueAnimator.AnimatorUpdateListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf(animator), this,
                        changeQuickRedirect, false, 89158).isSupported) {
            return
        }
        // The value replaces the offset on every frame, so the offset ends exactly at the
        // animator's final value.
        layout.updateOffset(animator.animatedValue as Float)
    }
}
