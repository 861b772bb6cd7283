/*
 * Handles taps on the player's load-error view. After reporting the click, it runs a patch check
 * against VideoPlayerView's hook, hides tv_load_error, and reloads the player's current aweme.
 * When the player has no aweme, only the error text is hidden.
 */
package com.ss.android.ugc.aweme.longervideo.player

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.ies.dmt.ui.widget.DmtTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.R

class RetryClickListener(private val playerView: VideoPlayerView) : View.OnClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(
                arrayOf(v),
                this,
                changeQuickRedirect,
                false,
                134550
            ).isSupported
        ) return
        @Suppress("UNUSED_EXPRESSION")
        ClickAgent.onClick(v)
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                playerView,
                VideoPlayerView.changeQuickRedirect,
                false,
                134592
            ).isSupported
        ) return
        // The error view is looked up in the player on each click rather than taken from v.
        val retryView = playerView.findViewById<DmtTextView>(R.id.tv_load_error)
        retryView.visibility = View.GONE
        playerView.aweme?.apply {
            playerView.loadAweme(this)
        }
    }
}
