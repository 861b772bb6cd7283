package com.ss.android.ugc.aweme.longvideov3.widget

import com.ss.android.ugc.aweme.player.sdk.api.PlayerCallback

/**
 * Player callback with one more event for seek progress.
 */
interface VideoSeekListener : PlayerCallback {
    fun onSeekProgress(seekProgress: Int)
}
