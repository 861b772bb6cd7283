/*
 * Hands the vision search module its status view factory. Unless a patch supplies one, each call
 * returns a new LoadingViewFactory, so only the loading state gets a view.
 */
package com.ss.android.ugc.aweme.discover.ui.visionsearch

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.visionsearch.api.IStatusViewProvider
import com.ss.android.ugc.aweme.visionsearch.api.IStatusViewProvider.StatusViewFactory

class VisionSearchLoadingProvider : IStatusViewProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getStatusViewFactory(): StatusViewFactory {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 90310)
        if (result.isSupported) {
            return result.result as StatusViewFactory
        }
        return LoadingViewFactory()
    }
}
