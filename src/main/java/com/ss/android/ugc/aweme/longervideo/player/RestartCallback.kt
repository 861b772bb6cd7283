/*
 * Removes a RestartListener from its player's videoView; the listener posts it to the player's
 * handler so removal follows the surface callback that queued it.
 */
package com.ss.android.ugc.aweme.longervideo.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RestartCallback(private val listener: RestartListener) : Runnable {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 134485).isSupported) {
            return
        }
        listener.player.videoView.removeListener(listener)
    }
}
