/*
 * Forwards a view's setup, drawing and size changes to its own RoundCornerHelper. init reads the
 * corner radii at construction, sizeChanged records the mask bounds, and draw renders through the
 * mask. Each method first lets PatchProxy.proxy claim the call, returns early when it reports
 * isSupported, and otherwise passes its arguments unchanged to the helper.
 */
package com.bytedance.android.livesdk.widget.roundcorner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RoundCornerDelegate(view: RoundCornerContent) {
    private val helper = RoundCornerHelper(view)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, attrs, defStyleAttr), this, changeQuickRedirect, false, 40269).isSupported)
            return
        helper.init(context, attrs, defStyleAttr)
    }

    fun draw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 40270).isSupported)
            return
        helper.draw(canvas)
    }

    fun sizeChanged(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(width, height), this, changeQuickRedirect, false, 40271).isSupported)
            return
        helper.onSizeChanged(width, height)
    }
}
