package com.ss.android.ugc.aweme.views.pullextend

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PullExtendLayout {
    /**
     * Runs as a plain function: extends the layout it holds, then collapses it again.
     */
    class ExtendAndCollapseAction(private val layout: PullExtendLayout) : () -> Unit {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun invoke() {
            // When a hot patch reports this call as handled, the body below is skipped.
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 201519).isSupported) {
                return
            }
            // Extend by the configured distance, then scroll back to the start once done
            layout.animateScrollTo(-(layout.specActApi?.getExtendHeight() ?: 0), 2000) {
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 201518).isSupported) {
                    return@animateScrollTo
                }

                layout.animateScrollTo(0, 300)
            }
        }
    }
}
