/*
 * Sets up the starting state for a two-line text swap on a PendantView capsule. At animation
 * start, the old capsule text is copied into capsuleAnimText at its resting position, and
 * capsuleText gets the new text one capsuleOffset above it. At the end the helper view is hidden.
 * CapsuleTextUpdateListener's formulas begin from exactly these positions at value 0.
 */
package com.ss.android.ugc.aweme.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CapsuleTextAnimatorListener(private val pendant: PendantView, private val text: String) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147075).isSupported) {
            return
        } else {
            super.onAnimationStart(animation)
            pendant.capsuleAnimText.run {
                translationY = 0f
                visibility = View.VISIBLE
                // The old text is copied before capsuleText is overwritten below, so this order
                // must stay.
                this.text = pendant.capsuleText.text
            }
            pendant.capsuleText.run {
                // The negative offset puts the new text above its resting spot: with capsuleOffset
                // 30 it starts at -30.
                translationY = pendant.capsuleOffset * -1f
                this.text = this@CapsuleTextAnimatorListener.text
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147076).isSupported) {
            return
        } else {
            super.onAnimationEnd(animation)
            // GONE removes the helper, so only capsuleText remains once the swap finishes.
            pendant.capsuleAnimText.visibility = View.GONE
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
