/*
 * Drives simple view animations from a ValueAnimator running from 0 to 1. animate starts the
 * animator and forwards each frame's fraction to an AnimListener. The two slide helpers wrap it,
 * moving a view's y between its place and the parent's bottom edge over 200 ms. They pass each
 * callback on to an optional caller listener in the order onStart, per-frame onUpdate, then onEnd.
 */
package com.bytedance.bdp.appbase.base.utils

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

object AnimUtils {
    fun animate(duration: Long, interpolator: TimeInterpolator?, listener: AnimListener) {
        val animator = ValueAnimator.ofFloat(0f, 1f)

        animator.duration = duration
        animator.interpolator = interpolator

        animator.addUpdateListener { animation: ValueAnimator ->
            listener.onUpdate(animation.animatedValue as Float)
        }
        animator.addListener(object :  Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator?) {
                listener.onStart()
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Here animator is the outer ValueAnimator, not the callback parameter, so
                // stripping its listeners stops all further callbacks once onEnd has run.
                animator.removeAllUpdateListeners()
                animator.removeAllListeners()
                listener.onEnd()
            }

            override fun onAnimationCancel(animator: Animator?) {
                // do nothing
            }

            override fun onAnimationRepeat(animator: Animator?) {
                // do nothing
            }

        })

        animator.start()
    }

    fun hideToParentBottom(v: View, parentVg: ViewGroup, listener: AnimListener? = null) {
        val height = parentVg.height
        val startY = v.y

        animate(200, null, object : AnimListener {
            override fun onUpdate(fraction: Float) {
                // Visibility is forced on each frame, so a hidden view shows while it moves, and
                // it stays visible after it slides out.
                v.visibility = View.VISIBLE
                // Example: startY 300, parent height 1000, fraction 0.5 gives y 650; at fraction 1
                // the view's top sits on the parent's bottom edge.
                v.y = startY + (height - startY) * fraction
                listener?.onUpdate(fraction)
            }

            override fun onStart() {
                listener?.onStart()
            }

            override fun onEnd() {
                listener?.onEnd()
            }
        })
    }

    fun showFromParentBottom(v: View, parentVg: ViewGroup, listener: AnimListener? = null) {
        val height = parentVg.height

        // Placing the view at the parent's bottom first makes startY the parent height, so it
        // slides up until its bottom meets the parent's bottom: with height 1000 and a view 200
        // high it ends at y 800.
        v.y = height.toFloat()
        val startY = v.y
        val endY = height - v.height

        animate(200, null, object : AnimListener {

            override fun onUpdate(fraction: Float) {
                v.visibility = View.VISIBLE
                v.y = startY + (endY - startY) * fraction
                listener?.onUpdate(fraction)
            }

            override fun onStart() {
                listener?.onStart()
            }

            override fun onEnd() {
                listener?.onEnd()
            }
        })
    }

    interface AnimListener {
        fun onUpdate(fraction: Float)

        fun onStart() {}

        fun onEnd() {}
    }
}
