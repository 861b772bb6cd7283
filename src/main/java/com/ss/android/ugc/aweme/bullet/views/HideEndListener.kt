/*
 * Finishes a hide animation on an AnimatedSheetView. The listener detaches itself from the reused
 * ViewPropertyAnimator, reports shownState through endCallback, and then sets the sheet to
 * INVISIBLE (4), so it keeps its layout space but is not drawn.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.animation.Animator
import android.view.ViewPropertyAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HideEndListener internal constructor(private val animator: ViewPropertyAnimator, private val sheet: AnimatedSheetView) : Animator.AnimatorListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        if (PatchProxy.proxy(arrayOf(animation), this, patchRedirect, false, 59734).isSupported) {
            return
        }
        animator.setListener(null)
        sheet.endCallback?.invoke(sheet.shownState)
        // Visibility changes only after the callback, so endCallback still sees the sheet visible.
        sheet.visibility = 4
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
