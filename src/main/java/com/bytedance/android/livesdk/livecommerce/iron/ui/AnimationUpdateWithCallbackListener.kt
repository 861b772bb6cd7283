/*
 * Per-frame slide-and-fade for the dialog content. Each update casts the animated value to a Float
 * fraction and writes it, with a derived alpha, into the shared Ref holders. It applies that alpha
 * to the loading view and content container, and pushes the content view down by the screen height
 * times one minus the fraction. It returns early when any of the three views is gone.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.bytedance.android.livesdk.livecommerce.util.ScreenUtils

internal class AnimationUpdateWithCallbackListener(
    private val fragment: ECSkuDialogFragment,
    private val animatedFraction: kotlin.jvm.internal.Ref.FloatRef,
    private val contentAlpha: kotlin.jvm.internal.Ref.FloatRef,
    private val topMargin: kotlin.jvm.internal.Ref.IntRef,
    private val onFinished: (() -> Unit)?
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        try {
            // 检查fragment的view是否还存在
            if (fragment.contentView == null || fragment.loadingView == null || fragment.contentContainer == null) {
                return
            }

            animatedFraction.element = animation.animatedValue as Float
            // At a fraction of 0.73 the alpha reaches 1 whatever scaleFactor is, and with a
            // scaleFactor of 0.5 a fraction of 0.5 gives 0.
            contentAlpha.element = (animatedFraction.element - fragment.scaleFactor) / (0.73f - fragment.scaleFactor)

            fragment.loadingView?.alpha = contentAlpha.element
            fragment.contentContainer?.alpha = contentAlpha.element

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
