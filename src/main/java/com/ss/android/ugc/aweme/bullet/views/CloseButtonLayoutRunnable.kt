/*
 * Shows or hides a CenterSheetView's close button from config.showCloseButton. When the button has
 * FrameLayout params, it also centers the button horizontally with a top margin below the content
 * view. The margin uses the content's bottom edge, which holds a real value only after the content
 * has been laid out.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.common.utility.UIUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CloseButtonLayoutRunnable internal constructor(private val center: CenterSheetView) : Runnable {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 59841).isSupported) {
            return
        }
        // Both this runnable and the sheet have their own Robust patch check, and either one can
        // take over the call.
        if (!PatchProxy.proxy(arrayOf(), center, CenterSheetView.patchRedirect, false, 59845).isSupported) {
            val closeButton: View = center.findCachedViewById(2131166993)
            closeButton.visibility = if (center.config.showCloseButton) View.VISIBLE else View.GONE
            val closeButtonView: View = center.findCachedViewById(2131166993)
            val params = closeButtonView.layoutParams as? FrameLayout.LayoutParams
            if (params != null) {
                val marginParams = params as? ViewGroup.MarginLayoutParams
                if (marginParams != null) {
                    // Place the close button 24dp below the bottom of the centered content
                    val content: FrameLayout = center.findCachedViewById(2131167037) as FrameLayout
                    // Example: a content bottom of 800 plus 72 for 24dp at density 3 gives a
                    // topMargin of 872.
                    marginParams.topMargin = content.bottom + UIUtils.dip2Px(center.context, 24.0f).toInt()
                }
                params.gravity = Gravity.CENTER_HORIZONTAL
            }
        }
    }
}
