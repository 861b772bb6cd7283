/*
 * Click listener that runs a callback, then dismisses the given PendantView and marks it as
 * clicked.
 */
package com.ss.android.ugc.aweme.pendant

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DismissOnClickListener(private val action: () -> Unit, private val pendant: PendantView) : View.OnClickListener {
    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, quickRedirect, false, 147068).isSupported) {
            return
        } else {
            // Steps run in order: ClickAgent, callback, dismiss, then the flag. Both the callback
            // and dismiss therefore still see clicked with its earlier value.
            view.run(ClickAgent::onClick)
            action.invoke()
            pendant.dismiss()
            pendant.clicked = true
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
