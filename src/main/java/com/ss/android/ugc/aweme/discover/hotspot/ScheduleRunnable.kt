/*
 * Runnable that calls the switcher's `schedule` method when run, unless `PatchProxy` reports the
 * call as supported.
 */
package com.ss.android.ugc.aweme.discover.hotspot

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * A Runnable which execute the scheduling of [HotSpotTextSwitcher]'s rolling
 */
class ScheduleRunnable(private val switcher: HotSpotTextSwitcher) : Runnable {

    companion object {
        var changeRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeRedirect, false, 85176).isSupported) return
        switcher.schedule()
    }
}
