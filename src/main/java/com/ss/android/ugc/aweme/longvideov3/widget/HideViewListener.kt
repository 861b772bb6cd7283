/*
 * Animator listener that leaves its view INVISIBLE once the animation stops, whether it ended or
 * was cancelled. INVISIBLE keeps the view's layout space, unlike GONE. With a null view, both
 * callbacks do nothing after the patch check.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HideViewListener internal constructor(private val view: View?) : AnimatorListenerAdapter() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Android's Animator also calls onAnimationEnd after a cancel, so this change is applied twice
     * on a cancel, which is harmless.
     */
    override fun onAnimationCancel(animation: Animator) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 136421).isSupported) {
            return
        }
        super.onAnimationCancel(animation)
        view?.visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 136422).isSupported) {
            return
        }
        super.onAnimationEnd(animation)
        view?.visibility = View.INVISIBLE
    }
}
