/*
 * Clips a view's drawing to a rounded rectangle with a separate radius per corner. init fills the
 * four radius fields and the radii array, onSizeChanged sets bounds, and draw uses both to mask
 * the content, so bounds stays empty until a size change arrives. When every radius is zero, draw
 * just calls drawContent and uses no layers.
 */
package com.bytedance.android.livesdk.widget.roundcorner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class RoundCornerHelper(internal val view: RoundCornerContent) {
    internal var topLeftRadius = 0
    internal var bottomLeftRadius = 0
    internal var topRightRadius = 0
    internal var bottomRightRadius = 0
    internal val bounds = RectF()
    /**
     * Path.addRoundRect order: x and y radius for top-left, top-right, bottom-right, then
     * bottom-left; each pair holds one value, so corners are circular.
     */
    internal val radii = FloatArray(8)
    internal val clipPath = Path()
    internal val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    internal val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, attrs, defStyleAttr), this, changeQuickRedirect, false, 40272).isSupported)
            return
        context.obtainStyledAttributes(attrs, intArrayOf(2130773693, 2130773741, 2130773742, 2130773754, 2130773755), defStyleAttr, 0)?.let {
            // Index 0 is the default for every corner, and each per-corner index overrides it when
            // set. For example, index 0 = 12 px and only index 2 = 20 px gives topLeft 20 and the
            // other corners 12, so radii becomes [20,20,12,12,12,12,12,12].
            val radius = it.getDimensionPixelSize(0, 0)
            topLeftRadius = it.getDimensionPixelSize(2, radius)
            bottomLeftRadius = it.getDimensionPixelSize(1, radius)
            topRightRadius = it.getDimensionPixelSize(4, radius)
            bottomRightRadius = it.getDimensionPixelSize(3, radius)
            radii[0] = topLeftRadius.toFloat()
            radii[1] = radii[0]
            radii[2] = topRightRadius.toFloat()
            radii[3] = radii[2]
            radii[4] = bottomRightRadius.toFloat()
            radii[5] = radii[4]
            radii[6] = bottomLeftRadius.toFloat()
            radii[7] = radii[6]
            it.recycle()
        }
        // ViewGroups start with willNotDraw set, which lets the framework skip draw(). Clearing it
        // when any corner is rounded keeps the masked drawing running.
        if (bottomLeftRadius > 0 || topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0) {
            (view as? ViewGroup)?.setWillNotDraw(false)
        }
    }

    /**
     * Returns the save count for restoreToCount. Lollipop and later use the overload without
     * flags; older releases pass ALL_SAVE_FLAG.
     */
    internal fun saveLayer(canvas: Canvas, rect: RectF, paint: Paint): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(canvas, rect, paint), this, changeQuickRedirect, false, 40274)
        return if (result.isSupported) {
            result.result as Int
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(rect, paint)
        } else {
            canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG)
        }
    }

    fun draw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 40273).isSupported)
            return
        canvas ?: return
        if (topLeftRadius == 0 && bottomRightRadius == 0 && bottomLeftRadius == 0 && topRightRadius == 0) {
            view.drawContent(canvas)
            return
        }

        // Draw the rounded shape as a mask, then draw the content into it with SRC_IN
        val saveCount = saveLayer(canvas, bounds, paint)
        clipPath.reset()
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW)
        canvas.drawPath(clipPath, paint)
        paint.xfermode = xfermode
        // When restored, this layer is composited onto the mask with SRC_IN, so only pixels inside
        // the rounded path survive.
        saveLayer(canvas, bounds, paint)
        view.drawContent(canvas)
        paint.xfermode = null
        paint.colorFilter = null
        // Restoring to the first count pops both layers at once.
        canvas.restoreToCount(saveCount)
    }

    fun onSizeChanged(w: Int, h: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(w, h), this, changeQuickRedirect, false, 40275).isSupported)
            return
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0 && bottomLeftRadius == 0) {
            return
        }
        // A zero dimension returns early and leaves the previous rectangle in place.
        if (w == 0) {
            return
        }
        if (h == 0) {
            return
        }
        bounds.set(0.0f, 0.0f, w.toFloat(), h.toFloat())
    }
}
