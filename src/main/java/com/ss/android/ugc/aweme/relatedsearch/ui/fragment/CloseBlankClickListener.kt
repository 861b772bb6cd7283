/*
 * Handles a click by reporting it to ClickAgent and then closing the related search fragment with
 * the reason "click_close_blank".
 */
package com.ss.android.ugc.aweme.relatedsearch.ui.fragment

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CloseBlankClickListener(private val relatedSearchFragment: RelatedSearchFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // When PatchProxy reports the call as supported, neither the click report nor the close
        // runs.
        if (PatchProxy.proxy(arrayOf(view), this, patchRedirect, false, 163124).isSupported) {
            return
        }
        ClickAgent.onClick(view)
        relatedSearchFragment.close("click_close_blank")
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
