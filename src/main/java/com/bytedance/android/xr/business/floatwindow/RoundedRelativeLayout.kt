/*
 * RelativeLayout that clips itself and its children to the clipper's rounded shape and can outline
 * that shape with a stroke. draw clips the whole view only when the radius is positive.
 * dispatchDraw always clips the children, then strokes the border if strokePaint is set.
 * onSizeChanged keeps the clip path matched to the view's size, and cornerRadius updates the
 * clipper and redraws.
 */
package com.bytedance.android.xr.business.floatwindow

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.widget.RelativeLayout

open class RoundedRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    @JvmField
    val clipper: RoundedClipper = RoundedClipper(0f)
    @JvmField
    var strokeWidth: Int = 0
    @JvmField
    var strokePaint: Paint? = null

    init {
        // Before API 18, Canvas.clipPath is not supported with hardware acceleration, so the view
        // draws in software there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        clipper.draw(canvas) {
            super.dispatchDraw(it)
            strokePaint?.let {
                // A stroke is centred on its path, so insetting by half its width keeps it inside
                // the clip; strokeWidth 4 insets by 2.
                val offset = strokeWidth / 2f
                canvas.drawRoundRect(
                    RectF(offset, offset, canvas.width - offset, canvas.height - offset),
                    clipper.radius,
                    clipper.radius,
                    it
                )
            }
        }
    }

    override fun draw(canvas: Canvas) {
        if (clipper.radius > 0f) {
            clipper.draw(canvas) { super.draw(it) }
        } else {
            super.draw(canvas)
        }
    }

    var cornerRadius: Float
        get() = clipper.radius
        set(value) {
            clipper.setRadius(value)
            invalidate()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipper.setSize(w, h)
    }

    /**
     * layoutParams must already be set, for example by a parent layout, or this dereference fails.
     */
    fun setHeight(height: Int) {
        layoutParams.height = height
        requestLayout()
    }

    fun setWidth(width: Int) {
        layoutParams.width = width
        requestLayout()
    }
}
