/*
 * Inflates the playback layout into itself and keeps references to its texture view and container.
 * bindVideo builds an OverlayVideoHelper around these views with the given player and size.
 * Lifecycle notices are forwarded to that helper and do nothing until bindVideo has run.
 */
package com.ss.android.ugc.aweme.commerce.sdk.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.ss.android.ugc.aweme.R
import com.ss.android.ugc.aweme.feed.model.Aweme
import com.ss.android.ugc.aweme.video.PlayerManager
import com.ss.android.ugc.playerkit.videoview.KeepSurfaceTextureView

open class PlayerContainerLayout(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    var videoHelper: OverlayVideoHelper? = null
    var textureView: KeepSurfaceTextureView
    var container: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_playback_container, this)
        textureView = findViewById(R.id.overlay_video_view)
        container = findViewById(R.id.overlay_video_container)
    }

    fun bindVideo(
        aweme: Aweme,
        scene: Int,
        width: Int,
        height: Int,
        startIndex: Int,
        playMode: Int,
        playManager: PlayerManager
    ) {
        // A second call replaces the helper without notifying the previous one.
        videoHelper = OverlayVideoHelper(
            playManager, aweme, OverlaySize(width, height), textureView, container,
            scene, true, "", startIndex, playMode
        )
    }

    fun notifyAttached() {
        videoHelper?.onAttached()
    }

    fun notifyReplaced() {
        videoHelper?.onReplaced()
    }

    fun notifyHidden() {
        videoHelper?.onHidden()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting delays the attach notice. CommercePlayerManager.show adds this view before
        // calling bindVideo, so a direct call during addView could find no helper yet.
        post {
            notifyAttached()
        }
    }
}
