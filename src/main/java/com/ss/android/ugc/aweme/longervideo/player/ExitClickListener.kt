/*
 * Handles the exit icon of a VideoPlayerView. After reporting the click, it runs two more patch
 * checks against VideoPlayerView's hook, one static and one on the player instance, and either can
 * end the click. In a FullScreenActivity it records exitFrom as "click_icon" and finishes that
 * activity. Otherwise it tells the player's action listener and sets the player state to 0.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.longervideo.player.utils.PlayerUtils

class ExitClickListener(private val playerView: VideoPlayerView) : View.OnClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(p0: View) {
        if (PatchProxy.proxy(
                arrayOf(p0),
                this,
                changeQuickRedirect,
                false,
                134552
            ).isSupported
        ) return
        @Suppress("UNUSED_EXPRESSION")
        ClickAgent.onClick(p0)
        // Static-style check with a null target and isStatic true. A patch registered on
        // VideoPlayerView can take over the exit here.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    playerView,
                    0,
                    1,
                    null
                ),
                null,
                VideoPlayerView.changeQuickRedirect,
                true,
                134654
            ).isSupported
        ) return
        if (PatchProxy.proxy(
                arrayOf<Any>(0),
                playerView,
                VideoPlayerView.changeQuickRedirect,
                false,
                134563
            ).isSupported
        ) return
        // The cast below depends on isFullScreenActivity having returned true for this activity.
        if (PlayerUtils.isFullScreenActivity(playerView.activity)) {
            // In full screen the hosting activity itself is closed
            ((playerView.activity as FullScreenActivity).apply {
                this.exitFrom = "click_icon"
            }).finish()
        } else {
            // Outside full screen the player stays. actionListener hears "click_icon" before
            // updateState(0), and if it is null only the state changes.
            playerView.actionListener?.onAction("click_icon")
            playerView.updateState(0)
        }

    }

}
