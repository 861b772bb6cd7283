/*
 * On click, when config.dismissable is set, calls notifyDismissed directly. onDismiss then gets
 * the current closing flag, and the sheet's behavior state is left unchanged.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DismissOnClickListener internal constructor(private val container: BottomSheetContainer) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 59714).isSupported) {
            return
        }
        ClickAgent.onClick(view)
        if (container.config.dismissable) {
            container.notifyDismissed()
        }
    }
}
