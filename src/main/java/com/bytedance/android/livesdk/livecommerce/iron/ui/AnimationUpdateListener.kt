/*
 * Slides and fades the dialog content frame by frame. Each update reads the animator's Float value
 * as a fraction, derives an alpha for the loading view and content container, and sets the content
 * view's top margin to the remaining share of screen height. The values go into shared Ref
 * holders, and frames after any of the three views is gone are skipped.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.bytedance.android.livesdk.livecommerce.util.ScreenUtils

internal class AnimationUpdateListener(
    private val fragment: ECSkuDialogFragment,
    private val animatedFraction: kotlin.jvm.internal.Ref.FloatRef,
    private val contentAlpha: kotlin.jvm.internal.Ref.FloatRef,
    private val topMargin: kotlin.jvm.internal.Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        try {
            if (fragment.contentView == null || fragment.loadingView == null || fragment.contentContainer == null) {
                return
            }

            animatedFraction.element = animation.animatedValue as Float
            // With a scaleFactor of 0.5, a fraction of 0.6 gives an alpha of 0.1 / 0.23 ≈ 0.43.
            contentAlpha.element = (animatedFraction.element - fragment.scaleFactor) / (0.73f - fragment.scaleFactor)

            fragment.loadingView?.alpha = contentAlpha.element
            fragment.contentContainer?.alpha = contentAlpha.element

            // On a 2000 px screen, a fraction of 0.25 gives a 1500 px top margin.
            val screenHeight = ScreenUtils.getScreenHeight(fragment.context) * (1 - animatedFraction.element)
            topMargin.element = screenHeight.toInt()

            val contentView = fragment.contentView ?: return
            val layoutParams = contentView.layoutParams as? FrameLayout.LayoutParams ?: return
            layoutParams.setMargins(0, topMargin.element, 0, 0)
            contentView.layoutParams = layoutParams
        } catch (e: Exception) {
        }
    }
}
