/*
 * When the animator ends, reports the selected SKU ids (an empty array if none) and the purchase
 * count to the fragment's selection callback, runs the optional finish callback, then dismisses
 * the dialog.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class AnimationEndListener(
    private val fragment: ECSkuDialogFragment,
    private val animatedFraction: kotlin.jvm.internal.Ref.FloatRef,
    private val contentAlpha: kotlin.jvm.internal.Ref.FloatRef,
    private val topMargin: kotlin.jvm.internal.Ref.IntRef,
    private val onFinished: (() -> Unit)?
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        try {
            val groupLayout = fragment.skuItemGroupLayout
            if (groupLayout != null) {
                fragment.onSkuSelected?.invoke(groupLayout.getSelectedSkuIdList() ?: emptyArray(), groupLayout.purchaseCount)
            }
            onFinished?.invoke()
            // Dismissal runs last, and an exception from either callback is swallowed, which also
            // skips the dismiss.
            fragment.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }
}
