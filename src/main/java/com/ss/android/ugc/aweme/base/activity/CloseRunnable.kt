/*
 * Runnable that starts the controller's animated close and then marks the controller dismissed, so
 * posting it defers both steps together.
 */
package com.ss.android.ugc.aweme.base.activity

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CloseRunnable(private val controller: SlideCloseController) : Runnable {
    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 55807).isSupported) {
            return
        }
        controller.closeWithAnimation()
        // The flag is set only after closeWithAnimation returns, so it is still false while
        // onPrepare runs.
        controller.dismissed = true
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
