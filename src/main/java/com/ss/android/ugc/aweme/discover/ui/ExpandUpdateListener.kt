/*
 * Performs the same per-frame update on an ExpandableCardView as ExpandAnimatorUpdate, except that
 * the close icon always fades with 1 - factor in either direction. Heights are recomputed from the
 * card's expanded and collapsed heights on every frame.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ExpandUpdateListener(
        private val card: ExpandableCardView,
        private val detailHeight: Int
) : ValueAnimator.AnimatorUpdateListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf(animation), this,
                        changeQuickRedirect, false, 88975).isSupported) {
            return
        }

        val factor = animation.animatedValue as Float
        // At factor 0 the close icon is opaque and the arrow unrotated. At factor 1 the icon is
        // invisible and the arrow has turned 180 degrees.
        card.mIvwClose?.alpha = 1f - factor
        card.mIvwArrow?.rotation = 180 * factor
        card.mLltDetailContainer?.alpha = factor
        card.mLltCardContainer?.alpha = factor
        card.mLltCardContainer?.layoutParams?.height =
                ((card.expandedHeight - card.collapsedHeight) * factor).toInt()
        // The toInt conversion truncates toward zero, so detailHeight 301 at factor 0.5 gives 150.
        card.mLltDetailContainer?.layoutParams?.height =
                (detailHeight * factor).toInt()
        card.mLltDetailContainer?.requestLayout()
    }
}
