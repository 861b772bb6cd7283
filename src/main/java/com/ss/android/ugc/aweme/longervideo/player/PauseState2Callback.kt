/*
 * Removes a PauseState2Listener from its player's videoView; the listener posts it to the player's
 * handler so removal follows the surface callback that queued it.
 */
package com.ss.android.ugc.aweme.longervideo.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PauseState2Callback(private val listener: PauseState2Listener) : Runnable {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, patchRedirect, false, 134477).isSupported) {
            return
        }
        listener.player.videoView.removeListener(listener)
    }
}
