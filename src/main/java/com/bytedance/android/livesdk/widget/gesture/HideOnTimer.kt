/*
 * Timer callback that ignores the emitted value and fades the indicator to alpha 0. It hides the
 * view only once that fade ends.
 */
package com.bytedance.android.livesdk.widget.gesture

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import io.reactivex.functions.Consumer

class HideOnTimer(private val indicatorView: ValueIndicatorView) : Consumer<Long> {
    override fun accept(value: Long) {
        indicatorView.animateAlpha(
            0,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    indicatorView.hide()
                }
            }
        )
    }
}
