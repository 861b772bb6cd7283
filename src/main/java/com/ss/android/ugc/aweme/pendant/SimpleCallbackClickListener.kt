/*
 * Click listener that passes each click to ClickAgent.onClick and then runs the supplied callback,
 * behaving the same as CallbackClickListener.
 */
package com.ss.android.ugc.aweme.pendant

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SimpleCallbackClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        // A supported PatchProxy result skips both the ClickAgent call and the callback.
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 147069).isSupported) {
            return
        } else {
            view.run(ClickAgent::onClick)
            action.invoke()
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
