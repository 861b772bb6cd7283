/*
 * Runnable that starts the widget's seek animator when it runs, so callers can defer the start by
 * scheduling it.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class StartAnimationRunnable internal constructor(private val widget: VideoSeekContainerWidget) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 136437).isSupported) {
            return
        }
        // seekAnimator() is called at run time, so the animator it returns at that moment is the
        // one started.
        widget.seekAnimator().start()
    }
}
