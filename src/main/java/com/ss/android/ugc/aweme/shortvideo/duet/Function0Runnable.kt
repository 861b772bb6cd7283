/*
 * Adapts a Kotlin no-argument function to Runnable for places that require one; run calls it
 * unless PatchProxy intercepts the call.
 */
package com.ss.android.ugc.aweme.shortvideo.duet

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.functions.Function0

class Function0Runnable(private val callback: Function0<Unit>) : Runnable {
    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 174335).isSupported) {
            return
        }
        callback()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
