/*
 * Builds ControllerAnimators for a VideoPlayerView on demand. Each invoke() looks up the bottom
 * controller bar, the title bar and the play icon in the player's view tree and wraps them. An
 * installed patch can return its own ControllerAnimators instead.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.longervideo.player.utils.ControllerAnimators
import kotlin.jvm.functions.Function0

class BottomControllerFactory(private val playerView: VideoPlayerView) :
    Function0<ControllerAnimators> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The lookups run on every call, so invoke only after the layout holding these ids is
     * inflated; each call returns a new ControllerAnimators.
     */
    override fun invoke(): ControllerAnimators {
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            134555
        )
        // The patch's result is cast to ControllerAnimators and returned unchanged.
        if (proxyResult.isSupported) {
            return proxyResult.result as ControllerAnimators
        }
        val bottom = playerView.findViewById<ConstraintLayout>(R.id.fl_video_bottom_controller)
        val top = playerView.findViewById<LinearLayout>(R.id.ll_title_bar)
        val play = playerView.findViewById<ImageView>(R.id.iv_play)
        return ControllerAnimators(bottom, top, play)
    }
}
