/*
 * Handles a click by reporting it to ClickAgent, then closing the related search fragment with the
 * reason "click_close_button".
 */
package com.ss.android.ugc.aweme.relatedsearch.ui.fragment

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CloseButtonClickListener(private val relatedSearchFragment: RelatedSearchFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A supported PatchProxy result returns early, skipping both the report and the close.
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 163123).isSupported) {
            return
        }
        ClickAgent.onClick(view)
        relatedSearchFragment.close("click_close_button")
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
