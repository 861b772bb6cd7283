/*
 * Forwards each frame of an animator to LoftMaskViewParent.updateMask, so the mask can follow the
 * animated offset.
 */
package com.ss.android.ugc.aweme.commercialize.loft.half

import android.animation.ValueAnimator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 *
 * 将动画当前值传给蒙层
 *
 */
class MaskOffsetUpdateListener(
    private val valueAnimator: ValueAnimator,
    private val parent: LoftMaskViewParent
) : ValueAnimator.AnimatorUpdateListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!PatchProxy.proxy(arrayOf<Any>(animation), this, patchRedirect, false, 73630).isSupported) {
            // The value comes from the animator passed to the constructor, not from the callback's
            // argument, and is cast to Float, so that animator must produce float values.
            parent.updateMask(valueAnimator.animatedValue as Float)
        }
    }
}
