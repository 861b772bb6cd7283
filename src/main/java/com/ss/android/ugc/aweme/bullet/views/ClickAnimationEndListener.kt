/*
 * Finishes a click animation on an AnimatedSheetView. When the animation ends, the listener
 * removes itself from the view's reused ViewPropertyAnimator, so later animations don't run it
 * again, and then passes the sheet's shownState to endCallback if one is set. Cancel, repeat and
 * start are ignored.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.animation.Animator
import android.view.ViewPropertyAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClickAnimationEndListener internal constructor(private val animator: ViewPropertyAnimator, private val sheet: AnimatedSheetView) : Animator.AnimatorListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 59735).isSupported) {
            return
        }
        animator.setListener(null)
        sheet.endCallback?.invoke(sheet.shownState)
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
