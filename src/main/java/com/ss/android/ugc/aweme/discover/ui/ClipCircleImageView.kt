/*
 * Draws a CircleImageView with a circular hole cut out of it when clipEnabled is true. onDraw sets
 * the canvas clip before the parent draws, so the image and its border render only outside the
 * hole. onDetachedFromWindow runs the parent detach and then LancetHelper.onViewDetached. Each
 * step is skipped when its PatchProxy check reports that it handled the call.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.base.ui.CircleImageView
import com.ss.android.ugc.aweme.lancet.LancetHelper

class ClipCircleImageView(
        context: Context,
        private val size: Int,
        private val borderWidth: Int,
        private val offsetX: Int,
        private val clipEnabled: Boolean
) : CircleImageView(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Kept as a field and reset on every draw, so drawing allocates no new Path.
     */
    private val clipPath = Path()

    override fun onDetachedFromWindow() {
        // When this check reports the call handled, neither the parent detach nor the LancetHelper
        // notification runs.
        if (PatchProxy.proxy(emptyArray<Any?>(), this,
                        changeQuickRedirect, false, 89034).isSupported) {
            return
        }
        // Hooked detach: the hook runs after the super call
        if (!PatchProxy.proxy(arrayOf<Any?>(this), null,
                        ClipPathHolder.changeQuickRedirect, true, 89029).isSupported) {
            if (!PatchProxy.proxy(emptyArray<Any?>(), this,
                            changeQuickRedirect, false, 89031).isSupported) {
                super.onDetachedFromWindow()
            }
            LancetHelper.onViewDetached(this)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this,
                            changeQuickRedirect, false, 89033).isSupported) {
            return
        }

        if (clipEnabled) {
            clipPath.reset()
            // With size 40, borderWidth 2 and offsetX 10, the circle is centred at (10, 20) with
            // radius 22, so the hole spills 12 pixels past the left edge and is wider than the
            // image by the border width.
            clipPath.addCircle(
                    -offsetX.toFloat() + size / 2f,
                    size / 2f,
                    size / 2f + borderWidth,
                    Path.Direction.CW
            )
            // DIFFERENCE removes the circle from the drawable area, and the clip must be in place
            // before super.onDraw for the parent's drawing to respect it.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
            clipPath.close()
        }
        super.onDraw(canvas)
    }
}
