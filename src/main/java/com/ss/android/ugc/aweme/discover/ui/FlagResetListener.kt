/*
 * Mirrors an animator's lifetime into NestedRefreshLayout.animating. Android calls onAnimationEnd
 * after a cancel too, so the flag is cleared either way.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class FlagResetListener(
        private val layout: NestedRefreshLayout
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        layout.animating = false
    }

    override fun onAnimationStart(animation: Animator) {
        layout.animating = true
    }
}
