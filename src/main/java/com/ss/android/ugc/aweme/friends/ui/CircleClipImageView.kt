/*
 * Circle image view that can cut a circular hole out of its own drawing, with the hole sized and
 * placed from values fixed in its only constructor. onDraw sets the clip before CircleImageView
 * draws. Detaching goes through CircleClipImageViewDetachHook, which calls back into
 * onDetachedFromWindowBase and then notifies LancetHelper.
 */
package com.ss.android.ugc.aweme.friends.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.base.ui.CircleImageView

public class CircleClipImageView : CircleImageView {
    companion object {
        @JvmField var quickRedirect: ChangeQuickRedirect? = null
    }
    private val diameter: Int
    private val borderWidth: Int
    private val offsetX: Int
    private val clipPath = Path()
    private val clipEnabled : Boolean

    constructor(context: Context, diameter: Int, borderWidth: Int, offsetX: Int, clipEnabled: Boolean) : super(context) {
        this.diameter = diameter
        this.borderWidth = borderWidth
        this.offsetX = offsetX
        this.clipEnabled = clipEnabled
    }

    fun onDetachedFromWindowBase() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 113106).isSupported) {
            return
        }
        super.onDetachedFromWindow()
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 113109).isSupported) {
            return
        }
        CircleClipImageViewDetachHook.detachHook(this)
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any>(canvas), this, quickRedirect, false, 113108).isSupported) {
            return
        }
        if (this.clipEnabled) {
            // Excludes a circle shifted left by offsetX, enlarged by borderWidth, from the drawing area.
            clipPath.reset()
            // The path is reset first so that circles from earlier draws do not pile up. The
            // centre is at (diameter/2 - offsetX, diameter/2) and the radius is diameter/2 +
            // borderWidth. For example, with diameter 40, borderWidth 2 and offsetX 30, the circle
            // is centred at (-10, 20) with radius 22, so the hole reaches x = 12.
            clipPath.addCircle(-this.offsetX.toFloat() +
                    diameter / 2F,
                diameter / 2F,
                diameter / 2F +
                    this.borderWidth.toFloat(),
                Path.Direction.CW)
            // The clip must be in place before super.onDraw runs, since only drawing done after it
            // is cut.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE)
            clipPath.close()
        }
        super.onDraw(canvas)
    }
}
