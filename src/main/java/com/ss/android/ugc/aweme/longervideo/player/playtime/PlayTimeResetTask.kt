package com.ss.android.ugc.aweme.longervideo.player.playtime

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PlayTimeResetTask : Runnable {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * Start and total time are zeroed first, so record and report both run on the reset values.
     */
    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 134693).isSupported) {
            return
        }
        PlayTimeTracker.tracker.startTime = 0
        PlayTimeTracker.tracker.totalTime = 0
        PlayTimeTracker.tracker.record()
        PlayTimeTracker.tracker.report()
    }
}
