/*
 * Moves the capsule text pair on each frame, keeping capsuleText and capsuleAnimText exactly one
 * capsuleOffset apart while both shift by the animator's current float value.
 */
package com.ss.android.ugc.aweme.pendant

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CapsuleTextUpdateListener(private val pendant: PendantView, private val text: String) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147077).isSupported) {
            return
        } else {
            // animatedValue must be a Float, or the cast throws. With capsuleOffset 30 and value
            // 0.5, capsuleText sits at -15 and capsuleAnimText at 15. At value 1, capsuleText
            // reaches 0.
            pendant.capsuleText.translationY = (animation.animatedValue as Float - 1) * pendant.capsuleOffset
            pendant.capsuleAnimText.translationY = (animation.animatedValue as Float) * pendant.capsuleOffset

            StringBuilder("animated value ").append(animation.animatedValue as Float)
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
