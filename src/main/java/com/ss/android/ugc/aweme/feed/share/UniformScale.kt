/*
 * Supplies a Fresco scale type, kept as one shared instance, whose transform scales both axes by
 * the horizontal factor.
 */
package com.ss.android.ugc.aweme.feed.share

import android.graphics.Matrix
import android.graphics.Rect
import com.facebook.drawee.drawable.ScalingUtils
import com.meituan.robust.PatchProxy

class UniformScale : ScalingUtils.AbstractScaleType() {
    companion object {
        @JvmField
        var patchRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        @JvmField
        val instance = UniformScale()
    }

    /**
     * Unless PatchProxy reports the call supported, sets outTransform to a pure scale of scaleX on
     * both axes. For example, scaleX 2 with scaleY 0.5 gives a 2x scale in each direction, so the
     * aspect ratio is kept.
     */
    override fun getTransformImpl(outTransform: Matrix, parentRect: Rect, width: Int, height: Int, focusX: Float, focusY: Float, scaleX: Float, scaleY: Float) {
        if (PatchProxy.proxy(arrayOf(outTransform, parentRect, width, height, focusX, focusY, scaleX, scaleY), this, patchRedirect, false, 103170).isSupported) {
            return
        }
        outTransform.setScale(scaleX, scaleX)
    }
}
