/*
 * Runnable that calls hideControls on its VideoPlayerView when run; an installed patch may replace
 * that call.
 */
package com.ss.android.ugc.aweme.longervideo.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HideControlsRunnable(private val playerView: VideoPlayerView) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                134554
            ).isSupported
        ) return
        playerView.hideControls()
    }
}
