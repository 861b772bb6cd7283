/*
 * Forwards vision search events to AppLog with the event, tag and message unchanged, unless a
 * patch handles the call.
 */
package com.ss.android.ugc.aweme.discover.ui.visionsearch

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.framework.log.AppLog
import com.ss.android.ugc.aweme.visionsearch.api.EventReporterCallback

class VisionSearchLogger : EventReporterCallback {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun reportEvent(event: Int, tag: String, msg: String) {
        if (PatchProxy.proxy(arrayOf(event, tag, msg), this, changeQuickRedirect, false, 90301).isSupported) {
            return
        }
        AppLog.log(event, tag, msg)
    }
}
