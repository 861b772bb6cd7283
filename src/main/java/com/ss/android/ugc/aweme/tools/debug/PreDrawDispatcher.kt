/*
 * Calls prepareForPreDraw on the activity, then forces one pre-draw pass on its window's decor
 * view. The pass is skipped below Lollipop.
 */
package com.ss.android.ugc.aweme.tools.debug

import android.os.Build
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PreDrawDispatcher {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun forcePreDraw(activity: AVSchemaTestActivity): Unit {
      if (PatchProxy.proxy(arrayOf(activity), null, patchRedirect, true, 194090).isSupported) {
        return
      }
        // This call runs on every API level; only the dispatch that follows depends on the SDK
        // version.
        activity.prepareForPreDraw()
        // Force a pre-draw pass on the decor view; any failure is ignored
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }
}
