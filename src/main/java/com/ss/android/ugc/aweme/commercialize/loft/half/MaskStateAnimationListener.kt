/*
 * Sets isAnimating on a LoftMaskViewParent while a mask animation runs and sets animationDone when
 * it ends.
 */
package com.ss.android.ugc.aweme.commercialize.loft.half

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 *
 * 蒙层动画状态监听器
 *
 */
class MaskStateAnimationListener(private val parent:LoftMaskViewParent):AnimatorListenerAdapter(){

    override fun onAnimationEnd(animation: Animator?) {
        parent.isAnimating = false;
        // Nothing here sets animationDone back to false, so it stays true after the first end.
        parent.animationDone = true;
    }

    override fun onAnimationStart(animation: Animator?) {
        parent.isAnimating = true
    }

}
