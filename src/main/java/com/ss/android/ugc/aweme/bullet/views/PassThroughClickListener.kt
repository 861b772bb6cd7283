/*
 * Only reports the click to the APM ClickAgent. Setting it on a view still makes that view
 * clickable, so it absorbs taps that would otherwise reach views beneath it.
 */
package com.ss.android.ugc.aweme.bullet.views

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PassThroughClickListener internal constructor() : View.OnClickListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 59840).isSupported) {
            return
        }
        ClickAgent.onClick(view)
    }
}
