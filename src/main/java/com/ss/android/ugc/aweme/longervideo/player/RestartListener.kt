/*
 * Listens for the player's surface and starts playback once it is available, first queuing its own
 * removal on the player's handler. Unlike the pause listeners it checks no keep-pause condition
 * and leaves waitingForSurface untouched; the other surface callbacks do nothing further.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.graphics.SurfaceTexture
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.playerkit.videoview.SurfaceListener

class RestartListener(val player: LongerVideoPlayer) : SurfaceListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onSurfaceAvailable(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this, patchRedirect, false, 134488).isSupported) {
            return
        }
        player.handler.post(RestartCallback(this))
        // Playback starts right away; the removal queued above runs later.
        player.startPlay()
    }

    override fun onSurfaceUpdated(texture: SurfaceTexture) {
        if (PatchProxy.proxy(arrayOf(texture), this, patchRedirect, false, 134486).isSupported) {
        }
    }

    override fun onSurfaceDestroyed() {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this, patchRedirect, false, 134487).isSupported) {
        }
    }
}
