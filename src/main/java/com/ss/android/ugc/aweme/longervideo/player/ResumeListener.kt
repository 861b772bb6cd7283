/*
 * Listens for the player's surface and, once it is available, queues its own removal, starts
 * playback and then calls onPlayResumed. It differs from RestartListener only in that extra call;
 * it checks no keep-pause condition and the other surface callbacks do nothing further.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.graphics.SurfaceTexture
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.playerkit.videoview.SurfaceListener

class ResumeListener(val player: LongerVideoPlayer) : SurfaceListener {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun onSurfaceAvailable(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this, patchRedirect, false, 134484).isSupported) {
            return
        }
        player.handler.post(ResumeCallback(this))
        player.startPlay()
        // onPlayResumed runs only after startPlay() has returned.
        player.onPlayResumed()
    }

    override fun onSurfaceUpdated(texture: SurfaceTexture) {
        if (PatchProxy.proxy(arrayOf(texture), this, patchRedirect, false, 134482).isSupported) {
        }
    }

    override fun onSurfaceDestroyed() {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        if (PatchProxy.proxy(arrayOf(width, height), this, patchRedirect, false, 134483).isSupported) {
        }
    }
}
