/*
 * Bottom-sheet behavior whose slide callback returns true on both of its own paths, so every slide
 * it handles counts as consumed. While dragging it returns at once; otherwise it computes the
 * expanded sheet height through ScreenLayoutUtils on first need and caches it on the instance.
 */
package com.ss.android.ugc.aweme.visionsearch.ui.view.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.bytedance.common.utility.UIUtils
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.ss.android.ugc.aweme.visionsearch.util.ScreenLayoutUtils

class RelatedBottomSheetBehavior : CommentBottomSheetBehavior<View> {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Expanded height in pixels; 0 means not yet known, so onSlide asks ScreenLayoutUtils again
     * until it gets a positive value.
     */
    private var expandHeight = 0

    override fun onSlide(child: View, slideOffset: Float): Boolean {
        var result: Any? = null
        // When the redirect reports isSupported, its result is returned in place of the code
        // below.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(child, slideOffset), this, patchRedirect, false, 202047)
        if (proxy.isSupported) {
            result = proxy.result
            return result as Boolean
        }
        if (isDragging) {
            //处于上拉下拉状态，不处理
            return true
        }
        // getExpandHeight yields 0 for a zero screen size, which keeps this branch retrying on
        // later slides.
        if (expandHeight <= 0) {
            expandHeight = ScreenLayoutUtils.getExpandHeight(child.context)
        }

        val newTop = child.top.toFloat() + 0.1f * slideOffset

        val translationY = Math.abs(UIUtils.getScreenHeight(AppContextManager.INSTANCE.applicationContext) - (newTop))
        return true
    }
}
