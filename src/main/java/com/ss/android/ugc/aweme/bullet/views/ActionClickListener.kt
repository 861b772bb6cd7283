/*
 * Runs a CenterSheetView's actionCallback on click, but only while its config has actionEnabled
 * set; clicks are first reported to the APM ClickAgent.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ActionClickListener internal constructor(private val center: CenterSheetView) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 59839).isSupported) {
            return
        }
        ClickAgent.onClick(view)
        if (center.config.actionEnabled) {
            // A second Robust patch check, this one on the sheet, can take over the call; a null
            // actionCallback makes the click a no-op.
            if (!PatchProxy.proxy(arrayOf(), center, CenterSheetView.patchRedirect, false, 59842).isSupported && center.actionCallback != null) {
                center.actionCallback?.invoke()
            }
        }
    }
}
