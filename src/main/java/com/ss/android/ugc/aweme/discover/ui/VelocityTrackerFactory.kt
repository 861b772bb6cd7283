/*
 * A singleton Function0 that supplies a VelocityTracker. It returns the patched result when
 * PatchProxy handles the call, and otherwise a tracker from VelocityTracker.obtain.
 */
package com.ss.android.ugc.aweme.discover.ui

import android.view.VelocityTracker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object VelocityTrackerFactory : Function0<VelocityTracker> {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(): VelocityTracker {
        val proxyResult = PatchProxy.proxy(emptyArray<Any?>(), this,
                changeQuickRedirect, false, 89698)
        // Trackers from obtain come from a shared pool, and recycle() returns them to it.
        return if (proxyResult.isSupported)
            proxyResult.result as VelocityTracker
        else
            VelocityTracker.obtain()
    }
}
