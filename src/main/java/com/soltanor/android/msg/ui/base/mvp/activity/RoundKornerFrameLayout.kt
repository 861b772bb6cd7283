/*
 * Clips a FrameLayout to rounded corners through a RoundedClipper and can draw a border over its
 * children. Both draw and dispatchDraw route their drawing through the clipper, and onSizeChanged
 * keeps the clipper's size in step with the view. Callers set borderPaint and borderWidth
 * directly, and no border is drawn while borderPaint is null.
 */
package com.soltanor.android.msg.ui.base.mvp.activity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.android.xr.business.floatwindow.RoundedClipper

class RoundKornerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @JvmField
    val cornerHelper = RoundedClipper(0f)

    @JvmField
    var borderWidth: Int = 0

    @JvmField
    var borderPaint: Paint? = null

    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        cornerHelper.draw(canvas) {
            super.dispatchDraw(it)
            borderPaint?.let { paint ->
                val inset = borderWidth / 2f
                canvas.drawRoundRect(RectF(inset, inset, (canvas.width - inset), (canvas.height - inset)), cornerHelper.radius, cornerHelper.radius, paint)
            }
        }
    }

    override fun draw(canvas: Canvas) {
        cornerHelper.draw(canvas) {
            super.draw(it)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cornerHelper.setSize(w, h)
    }

    fun setCornerRadius(radius: Float) {
        cornerHelper.setRadius(radius)
        invalidate()
    }

    fun setHeight(height: Int) {
        // Changes the existing layoutParams in place, so the view must already have them, as it
        // does once added to a parent.
        layoutParams.apply {
            this.height = height
        }
        requestLayout()
    }

    fun setWidth(width: Int) {
        layoutParams.apply {
            this.width = width
        }
        requestLayout()
    }
}
