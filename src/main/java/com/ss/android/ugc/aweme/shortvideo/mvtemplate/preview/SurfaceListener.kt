package com.ss.android.ugc.aweme.shortvideo.mvtemplate.preview

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SurfaceListener(private val scene: PreviewVideoScene) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, p2: Int, p3: Int) {
        val result = PatchProxy.proxy(
            arrayOf(surface, p2, p3),
            this,
            redirect,
            false,
            177936
        )
        if (result.isSupported) {
            return
        }
        // A surface is attached once per texture, and only after a video path is set; later
        // callbacks leave it unchanged until the texture is destroyed.
        if (scene.videoPath != null && scene.surface == null) {
            scene.surface = Surface(surface)
            scene.player.setSurface(scene.surface)
            // Playback starts here only when scene.isCurrentPage is set.
            if (scene.isCurrentPage) {
                scene.shouldPlay = true
                scene.player.play()
            }
        }
    }

    override fun onSurfaceTextureSizeChanged(p0: SurfaceTexture?, p1: Int, p2: Int) {

    }

    override fun onSurfaceTextureDestroyed(p0: SurfaceTexture?): Boolean {
        // Returning true lets the TextureView release the SurfaceTexture; scene.surface is
        // released and cleared, so the next available texture gets a new one.
        scene.surface?.release()
        scene.surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(p0: SurfaceTexture?) {

    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
