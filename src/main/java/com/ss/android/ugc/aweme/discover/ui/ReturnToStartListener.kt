/*
 * Brackets a return-to-start animation on a NestedRefreshLayout. The returning state is set when
 * the animation starts and cleared when it ends, and at the end any pendingReturn request is
 * dropped.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ReturnToStartListener(
        private val layout: NestedRefreshLayout
) : AnimatorListenerAdapter() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationEnd(animator: Animator) {
        if (PatchProxy.proxy(arrayOf(animator), this,
                        changeQuickRedirect, false, 89160).isSupported) {
            return
        }
        layout.setReturningToStart(false)

        // A return requested while this animation ran is cleared here rather than started again.
        if (layout.pendingReturn) {
            layout.pendingReturn = false
        }
    }

    /**
     * The start hook has its own PatchProxy check, so either hook can be handled without the
     * other.
     */
    override fun onAnimationStart(animator: Animator) {
        if (PatchProxy.proxy(arrayOf(animator), this,
                        changeQuickRedirect, false, 89159).isSupported) {
            return
        }
        layout.setReturningToStart(true)
    }
}
