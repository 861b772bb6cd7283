/*
 * Marks the LoftMaskViewParent as animating from the animation's start until its end.
 */
package com.ss.android.ugc.aweme.commercialize.loft.half

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class MaskFlagAnimationListener(private val parent:LoftMaskViewParent):AnimatorListenerAdapter() {

    /**
     * isAnimating is also reset if the animation is cancelled, because Animator reports an end
     * after a cancel.
     */
    override fun onAnimationEnd(animation: Animator?) {
        parent.isAnimating = false
    }

    override fun onAnimationStart(animation: Animator?) {
        parent.isAnimating = true;
    }


}
