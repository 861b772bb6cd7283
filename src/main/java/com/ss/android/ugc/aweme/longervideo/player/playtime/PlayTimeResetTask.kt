package com.ss.android.ugc.aweme.longervideo.player.playtime

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PlayTimeResetTask : Runnable {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * The play time so far is recorded and reported first, then start and total time are zeroed.
     */
    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 134693).isSupported) {
            return
        }
        PlayTimeTracker.tracker.record()
        PlayTimeTracker.tracker.report()
        PlayTimeTracker.tracker.startTime = 0
        PlayTimeTracker.tracker.totalTime = 0
    }
}
