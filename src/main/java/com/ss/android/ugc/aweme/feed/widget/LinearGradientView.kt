/*
 * Draws an image and then paints a vertical three-colour gradient over a band at its bottom, with
 * the colours and band height read from XML attributes once in the constructor. onDraw builds the
 * LinearGradient lazily, keeps it on paint, and rebuilds it only when the view height changes.
 * Detaching goes from onDetachedFromWindow into LinearGradientViewDetachHook, which calls back
 * into onDetachedFromWindowBase for the superclass detach and then notifies LancetHelper.
 */
package com.ss.android.ugc.aweme.feed.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import com.bytedance.lighten.loader.SmartImageView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LinearGradientView : SmartImageView {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    private var gradient: LinearGradient? = null
    /**
     * Starts at -1 so that, together with the null gradient, the first qualifying draw builds the
     * shader.
     */
    private var gradientBuiltHeight = -1
    private val startColor: Int
    private val centerColor: Int
    private val endColor: Int
    private val gradientHeight: Int
    private val paint = Paint()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The getColor and getDimensionPixelSize indices are positions in this array, so
        // startColor comes from the third entry, centerColor from the first, endColor from the
        // second and the band height from the fourth; missing attributes give transparent colours
        // and a height of 0, which turns the gradient off.
        val ta = context.obtainStyledAttributes(attrs, intArrayOf(2130772283, 2130772642, 2130772666, 2130773306))
        startColor = ta.getColor(2, Color.TRANSPARENT)
        centerColor = ta.getColor(0, Color.TRANSPARENT)
        endColor = ta.getColor(1, Color.TRANSPARENT)
        gradientHeight = ta.getDimensionPixelSize(3, 0)
        ta.recycle()
    }

    /**
     * The hook calls this rather than onDetachedFromWindow, because onDetachedFromWindow would
     * send the call back into the hook.
     */
    fun onDetachedFromWindowBase() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 107312).isSupported) {
            return
        }
        super.onDetachedFromWindow()
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 107314).isSupported) {
            return
        }
        LinearGradientViewDetachHook.detachHook(this)
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any>(canvas), this, quickRedirect, false, 107313).isSupported) {
            return
        }
        super.onDraw(canvas)
        if (gradientHeight <= 0) {
            return
        }
        // The gradient covers the bottom gradientHeight pixels of the view.
        val gradientTop = height - gradientHeight
        // Built on the first draw with a positive gradientHeight, then reused until the view height changes.
        if (gradient == null || gradientBuiltHeight != height) {
            gradientBuiltHeight = height
            // Positions are null, so the colours are spaced evenly: with height 300 and
            // gradientHeight 100 the band spans y 200 to 300, with centerColor at 250. Width is
            // not checked because the gradient changes only along y.
            gradient = LinearGradient(0f, gradientTop.toFloat(), 0f, height.toFloat(),
                    intArrayOf(startColor, centerColor, endColor), null, Shader.TileMode.CLAMP)
            paint.shader = gradient
        }
        canvas.drawRect(0f, gradientTop.toFloat(), width.toFloat(), height.toFloat(), paint)
    }
}
