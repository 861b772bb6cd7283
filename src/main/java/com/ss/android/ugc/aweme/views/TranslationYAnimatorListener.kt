/*
 * Forwards each animation frame to the layout's optional translationY callback with the view's
 * current translationY.
 */
package com.ss.android.ugc.aweme.views

import android.animation.ValueAnimator

class TranslationYAnimatorListener(private val v: BottomSheetNestedLayout) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        v.translationYUpdateListener?.invoke(v.translationY)
    }

}
