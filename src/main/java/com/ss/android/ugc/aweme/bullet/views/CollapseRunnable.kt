/*
 * When run, moves a BottomSheetContainer's sheet to the collapsed state (4). BottomSheetContainer
 * posts it from setup so the hidden sheet rises after layout; a null behavior makes the run a
 * no-op.
 */
package com.ss.android.ugc.aweme.bullet.views

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CollapseRunnable internal constructor(private val container: BottomSheetContainer) : Runnable {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 59717).isSupported) {
            return
        }
        container.behavior?.state = 4
    }
}
