/*
 * Listens for the player's surface: onSurfaceAvailable queues the listener's own removal, clears
 * waitingForSurface and, if shouldKeepPause() still holds, pauses the controller, sends
 * notifyKeepPaused and records pause state 3. It matches PauseState2Listener except for the
 * notification sent and the state number; the other surface callbacks do nothing further.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.graphics.SurfaceTexture
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.playerkit.videoview.SurfaceListener

class PauseState3Listener(val player: LongerVideoPlayer) : SurfaceListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onSurfaceAvailable(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this, patchRedirect, false, 134476).isSupported) {
            return
        }
        player.handler.post(PauseState3Callback(this))
        player.waitingForSurface = false
        if (!player.shouldKeepPause()) {
            return
        }
        player.controller?.pause()
        player.controller?.notifyKeepPaused()
        val sb = StringBuilder()
        sb.append("keepPause:")
        sb.append("pause2:")
        sb.append(LongerVideoPlayer.StateLog.state)
        // State 3 is set last, after the controller has been paused and notified, and only on the
        // keep-pause path.
        LongerVideoPlayer.setPauseState(3)
    }

    override fun onSurfaceUpdated(texture: SurfaceTexture) {
        if (PatchProxy.proxy(arrayOf(texture), this, patchRedirect, false, 134474).isSupported) {
        }
    }

    override fun onSurfaceDestroyed() {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this, patchRedirect, false, 134475).isSupported) {
        }
    }
}
