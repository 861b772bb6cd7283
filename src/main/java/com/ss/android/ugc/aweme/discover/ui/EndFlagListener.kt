/*
 * When an animation ends, copies the given flag into NestedRefreshLayout.endFlag, but only while
 * endFlag is still false.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class EndFlagListener(
        private val layout: NestedRefreshLayout,
        private val flag: Boolean
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animator: Animator) {
        // Once endFlag is true, no instance of this listener can reset it.
        if (!layout.endFlag) {
            layout.endFlag = flag
        }
    }

    override fun onAnimationStart(animator: Animator) {}
}
