/*
 * Finishes a show animation on an AnimatedSheetView. When the animation ends, the listener removes
 * itself from the view's ViewPropertyAnimator, which keeps its listener across animate() calls,
 * and then passes the sheet's shownState to endCallback if one is set. Unlike HideEndListener, it
 * leaves visibility alone.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.animation.Animator
import android.view.ViewPropertyAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ShowEndListener internal constructor(private val animator: ViewPropertyAnimator, private val sheet: AnimatedSheetView) : Animator.AnimatorListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 59733).isSupported) {
            return
        }
        animator.setListener(null)
        sheet.endCallback?.invoke(sheet.shownState)
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
