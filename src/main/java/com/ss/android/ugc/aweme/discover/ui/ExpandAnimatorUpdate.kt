/*
 * Drives an ExpandableCardView animation frame by frame from an animated Float factor. Each frame
 * fades both containers, rotates the arrow and sizes both containers in proportion to the factor,
 * then requests layout. When expand is false, the close icon also fades out.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ExpandAnimatorUpdate(
        private val card: ExpandableCardView,
        private val expand: Boolean,
        private val detailHeight: Int
) : ValueAnimator.AnimatorUpdateListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (PatchProxy.proxy(arrayOf(animation), this,
                        changeQuickRedirect, false, 88967).isSupported) {
            return
        }

        // The animator must produce Float values. With factor 0.5, expandedHeight 600 and
        // collapsedHeight 200, the card container gets height 200.
        val factor = animation.animatedValue as Float
        // The close icon fades only when expand is false, going from opaque at factor 0 to
        // invisible at factor 1.
        if (!expand)
            card.mIvwClose?.alpha = 1f - factor
        card.mIvwArrow?.rotation = 180 * factor
        card.mLltDetailContainer?.alpha = factor
        card.mLltCardContainer?.alpha = factor
        card.mLltCardContainer?.layoutParams?.height =
                ((card.expandedHeight - card.collapsedHeight) * factor).toInt()
        card.mLltDetailContainer?.layoutParams?.height =
                (detailHeight * factor).toInt()
        // Changing layoutParams in place does not trigger a layout pass, so this call is what
        // makes the new heights take effect.
        card.mLltDetailContainer?.requestLayout()
    }
}
