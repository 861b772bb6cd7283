/*
 * Runnable that hides the thumbnail view and thumbnail layout of a VideoSeekContainerWidget when
 * it runs. Each one is skipped if null.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HideThumbnailRunnable internal constructor(private val widget: VideoSeekContainerWidget) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        // If a patch registered on changeQuickRedirect handles this call, the body below is
        // skipped.
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 136441).isSupported) {
            return
        }
        widget.thumbnailView?.apply {
            visibility = View.GONE
            // Clearing the bitmap means the old image is not shown if the view is made visible
            // again without a new one.
            setImageBitmap(null)
        }
        widget.thumbnailLayout?.visibility = View.GONE
    }
}
