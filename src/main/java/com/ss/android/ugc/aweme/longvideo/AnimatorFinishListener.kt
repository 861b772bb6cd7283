/*
 * Finishes the given activity when the animation it listens to ends, unless keepOpen is true.
 */
package com.ss.android.ugc.aweme.longvideo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorFinishListener(
    private val activity: LongVideoPlayActivity,
    private val keepOpen: Boolean
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!keepOpen) {
            activity.finish()
        }
    }
}
