/*
 * Player listener extended with a callback that receives the seek progress as an Int.
 */
package com.ss.android.ugc.aweme.longvideov3.widget

import com.ss.android.ugc.aweme.player.sdk.api.IPlayer

interface VideoSeekListener : IPlayer.PlayerListener {
    fun onSeekProgress(seekProgress: Int)
}
