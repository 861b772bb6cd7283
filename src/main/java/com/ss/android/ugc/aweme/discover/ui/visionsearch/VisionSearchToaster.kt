/*
 * Implements the schema-opening hook by showing the given text as a DmtToast; no URL is parsed or
 * opened. A patch that reports support skips the toast.
 */
package com.ss.android.ugc.aweme.discover.ui.visionsearch

import android.content.Context
import com.bytedance.ies.dmt.ui.toast.DmtToast
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.visionsearch.api.SchemaOpener

class VisionSearchToaster : SchemaOpener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun openUrl(context: Context, text: String) {
        if (PatchProxy.proxy(
                arrayOf(
                    context,
                    text
                ), this, changeQuickRedirect, false, 90311
            ).isSupported
        ) {
            return
        }
        DmtToast.makeText(context, text).show()
    }
}
