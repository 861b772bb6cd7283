/*
 * Tracks a list-hiding animation on a LoftMaskViewParent: it sets isDismissing at the start and,
 * at the end, clears it and resets the list and the parent's position.
 */
package com.ss.android.ugc.aweme.commercialize.loft.half

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 *
 * 隐藏列表状态动画监听器
 *
 */
class MaskDismissAnimationListener(private val parent: LoftMaskViewParent) :
    AnimatorListenerAdapter() {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 73632).isSupported) {
            return
        }
        // The flag is cleared before dismissListener runs, so the callback sees the dismiss as
        // done.
        parent.isDismissing = false
        // Scrolls the list back to its first item, so the next time it opens it starts at the top.
        parent.recyclerView?.layoutManager?.scrollToPosition(0)

        (parent.parent as ViewGroup).translationY = (parent.parent as ViewGroup).measuredHeight.toFloat()
        // The parent's parent is pushed down by its measured height just before this callback; the
        // cast requires that parent to be a ViewGroup.
        parent.dismissListener?.invoke()
    }

    override fun onAnimationStart(animation: Animator?) {
        // This callback has no proxy check, so the flag is always set when the animation starts.
        parent.isDismissing = true
    }
}
