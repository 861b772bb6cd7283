/*
 * Listens for the player's surface: onSurfaceAvailable queues the listener's own removal, marks
 * the player as no longer waiting for a surface and, only if shouldKeepPause() still holds, pauses
 * the controller, sends notifyPaused and records pause state 2. The other surface callbacks do
 * nothing further.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.graphics.SurfaceTexture
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.playerkit.videoview.SurfaceListener

class PauseState2Listener(val player: LongerVideoPlayer) : SurfaceListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onSurfaceAvailable(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this, patchRedirect, false, 134480).isSupported) {
            return
        }
        player.handler.post(PauseState2Callback(this))
        player.waitingForSurface = false
        // When shouldKeepPause() is false the surface is simply marked ready, nothing is paused
        // and the pause state is left unchanged.
        if (!player.shouldKeepPause()) {
            return
        }
        player.controller?.pause()
        player.controller?.notifyPaused()
        LongerVideoPlayer.setPauseState(2)
    }

    override fun onSurfaceUpdated(texture: SurfaceTexture) {
        if (PatchProxy.proxy(arrayOf(texture), this, patchRedirect, false, 134478).isSupported) {
        }
    }

    override fun onSurfaceDestroyed() {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this, patchRedirect, false, 134479).isSupported) {
        }
    }
}
