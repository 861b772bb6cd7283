/*
 * FrameLayout whose whole drawing, children included, is clipped to rounded corners. The
 * overridden draw gives the canvas to the delegate, which calls back into drawContent to run
 * FrameLayout's normal draw inside the mask. For that reason drawContent calls super.draw and
 * never draw, which would recurse.
 */
package com.bytedance.android.livesdk.widget.roundcorner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

open class RoundCornerFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RoundCornerContent {
    private val delegate = RoundCornerDelegate(this)

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Draws the layout itself, without the rounded clipping
    final override fun drawContent(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any>(canvas), this, changeQuickRedirect, false, 40252).isSupported)
            return
        super.draw(canvas)
    }

    override fun draw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any>(canvas), this, changeQuickRedirect, false, 40254).isSupported)
            return
        delegate.draw(canvas)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(w, h, oldw, oldh), this, changeQuickRedirect, false, 40255).isSupported)
            return
        super.onSizeChanged(w, h, oldw, oldh)
        // The helper's bounds are only set here, so without this call the mask rectangle stays
        // empty.
        delegate.sizeChanged(width, height)
    }

    init {
        // This runs after delegate is assigned because Kotlin runs property initializers and init
        // blocks in declaration order.
        delegate.init(context, attrs, defStyleAttr)
    }
}
