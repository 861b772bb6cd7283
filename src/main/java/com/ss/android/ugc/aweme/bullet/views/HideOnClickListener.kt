/*
 * When tapped on a dismissable sheet, sets the behavior to hidden (5). Unlike
 * DismissOnClickListener, it doesn't call onDismiss itself; the sheet callback does that once the
 * hidden state is reached, passing the last closing value.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HideOnClickListener internal constructor(private val container: BottomSheetContainer) : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 59718).isSupported) {
            return
        }
        ClickAgent.onClick(view)
        if (container.config.dismissable) {
            container.behavior?.state = 5
        }
    }
}
