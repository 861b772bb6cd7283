/*
 * Shows one video overlay at a time inside a parent supplied by the caller, and removes it again.
 * All state lives in the companion object, so every instance shares the same view, current Aweme
 * and player. show replaces any existing view, and hide clears all three. The player is created
 * lazily by the player getter and reused across shows until hide releases it.
 */
package com.ss.android.ugc.aweme.commerce.sdk.player

import android.view.View
import android.view.ViewGroup
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.video.DefaultPlayerManager
import com.ss.android.ugc.aweme.video.PlayerManager

class CommercePlayerManager : CommerceOverlayController {

    override fun show(parent: ViewGroup, wrapperView: View, aweme: Aweme): CommerceOverlay {
        // The previous view is told it was replaced, then stopped, which runs its finish callback.
        // It is detached before the new view is built.
        playerView?.notifyReplaced()
        playerView?.stop()
        (playerView?.parent as ViewGroup?)?.removeView(playerView)
        playerView = null
        playerView = PlaybackProgressView(parent.context, player)
        // Width and height are read from wrapperView at this moment; a wrapper not yet laid out
        // reports 0 for both.
        parent.addView(playerView, wrapperView.width, wrapperView.height)
        playerView?.bindVideo(
            aweme = aweme,
            scene = 4,
            width = wrapperView.width,
            height = wrapperView.height,
            startIndex = 0,
            playMode = 2,
            playManager = player
        )
        playerView?.startProgressUpdates()
        currentAweme = aweme
        // playerView was assigned just above, so the non-null assertion holds here.
        return playerView!!
    }

    override fun getCurrentAweme(): Aweme? {
        return currentAweme
    }

    override fun hide() {
        (playerView?.parent as ViewGroup?)?.removeView(playerView)
        playerView?.stop()
        playerView?.notifyHidden()
        currentAweme = null
        playerView = null
        // Releasing and clearing the player means the next show gets a fresh DefaultPlayerManager
        // from the player getter.
        currentPlayer?.stop()
        currentPlayer?.release()
        currentPlayer = null
    }

    companion object {
        private var instance: CommerceOverlayController = CommercePlayerManager()
        private var playerView: PlaybackProgressView? = null
        private var currentAweme: Aweme? = null

        private var currentPlayer: PlayerManager? = null
        val player: PlayerManager
            get() {
                if (currentPlayer == null) {
                    currentPlayer = DefaultPlayerManager()
                }
                return currentPlayer!!
            }

        fun getInstance(): CommerceOverlayController {
            return instance
        }

        fun getPlayerView(): PlaybackProgressView? {
            return playerView
        }

        fun setPlayerView(c: PlaybackProgressView?) {
            playerView = c
        }

        fun setCurrentAweme(aweme: Aweme?) {
            currentAweme = aweme
        }
    }
}
