/*
 * Finishes an ExpandableCardView animation in either direction. It clears the card's animating
 * flag and, after a collapse, removes the close icon from layout.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CloseAnimatorListener(
        val card: ExpandableCardView,
        val expand: Boolean) : AnimatorListenerAdapter() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * If PatchProxy handles the call, the animating flag stays set and the icon keeps its
     * visibility.
     */
    override fun onAnimationEnd(animator: Animator) {
        if (PatchProxy.proxy(arrayOf(animator), this,
                        changeQuickRedirect, false, 88968).isSupported) {
            return
        }

        card.animating = false
        // After an expand the close icon's visibility is left unchanged.
        if (!expand) {
            card.mIvwClose?.visibility = View.GONE
        }
    }
}
