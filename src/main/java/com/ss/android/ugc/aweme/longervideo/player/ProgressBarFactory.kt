/*
 * Builds ProgressBarAnimators around the player's pb_video ProgressBar each time it is invoked as
 * a Function0, so each lookup runs against the player's current view tree. An installed patch can
 * return its own ProgressBarAnimators instead.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.widget.ProgressBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.longervideo.player.utils.ProgressBarAnimators
import kotlin.jvm.functions.Function0

class ProgressBarFactory(private val playerView: VideoPlayerView) : Function0<ProgressBarAnimators> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): ProgressBarAnimators {
        val proxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            134556
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as ProgressBarAnimators
        }
        return ProgressBarAnimators(
            playerView.findViewById<ProgressBar>(R.id.pb_video))
    }
}
