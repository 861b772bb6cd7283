/*
 * Connects an AnimatedPendantView to animation completion, resetting the flag first so
 * onAnimationFinished already sees isAnimating false.
 */
package com.ss.android.ugc.aweme.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Clears the owner's animating flag once the animation ends or is cancelled.
 */
internal class PendantAnimatorListener(
        private val owner: AnimatedPendantView,
        private val fromValue: Int,
        private val toValue: Int
) : AnimatorListenerAdapter() {

    /**
     * Android animators report onAnimationEnd after a cancel, so a cancelled animation can reach
     * onAnimationFinished twice.
     */
    override fun onAnimationCancel(animation: Animator?) {
        owner.isAnimating = false
        super.onAnimationCancel(animation)
        owner.onAnimationFinished()
    }

    override fun onAnimationEnd(animation: Animator?) {
        owner.isAnimating = false
        owner.onAnimationFinished()
    }

}
