/*
 * Runs a LinearGradientView's superclass detach through onDetachedFromWindowBase and then passes
 * the view to LancetHelper.onViewDetached, in that order, unless PatchProxy reports the call as
 * handled.
 */
package com.ss.android.ugc.aweme.feed.widget

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.lancet.LancetHelper

object LinearGradientViewDetachHook {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
    @JvmStatic
    fun detachHook(v: LinearGradientView) {
        if (PatchProxy.proxy(arrayOf(v), null, quickRedirect, true, 107309).isSupported) {
            return
        }
        v.onDetachedFromWindowBase()
        LancetHelper.onViewDetached(v)
    }
}
