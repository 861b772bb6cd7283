/*
 * Supplies status views for vision search. Only the loading state gets a view, a DmtLoadingLayout,
 * while the empty and error states return null. Each method first asks the patch proxy and returns
 * the patch's view when the patch reports support.
 */
package com.ss.android.ugc.aweme.discover.ui.visionsearch

import android.content.Context
import android.view.View
import com.bytedance.ies.dmt.ui.widget.DmtLoadingLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.visionsearch.api.IStatusViewProvider.StatusViewFactory

class LoadingViewFactory internal constructor() : StatusViewFactory {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns null unless a patch supplies a view, so callers must handle a missing empty view.
     */
    override fun createEmptyView(context: Context): View? {
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 90309)
        if (result.isSupported) {
            return result.result as View?
        }
        return null
    }

    override fun createErrorView(context: Context): View? {
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 90307)
        if (result.isSupported) {
            return result.result as View?
        }
        return null
    }

    override fun createLoadingView(context: Context): View? {
        val result = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 90308)
        if (result.isSupported) {
            return result.result as View?
        }
        // A new layout is built on every call; nothing is cached between calls.
        return DmtLoadingLayout(context)
    }
}
