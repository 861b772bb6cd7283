/*
 * Update listener that places offsetView at a fixed base plus the animator value times the
 * pendant's translationScale.
 */
package com.ss.android.ugc.aweme.pendant

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ScaledTranslationUpdateListener(private val pendant: PendantView, private val base: Float) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf<Any>(animation), this, quickRedirect, false, 147083).isSupported) {
            return
        } else {
            // translationScale is read on every frame, not captured once. With base 20,
            // translationScale 100 and value 0.25, translationX becomes 45.
            pendant.offsetView.translationX = base + (animation.animatedValue as Float) * pendant.translationScale
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
