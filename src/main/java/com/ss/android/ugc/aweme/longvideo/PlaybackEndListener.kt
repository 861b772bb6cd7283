/*
 * Callback interface with a single onPlaybackEnd method taking no arguments.
 */
package com.ss.android.ugc.aweme.longvideo

interface PlaybackEndListener {
    fun onPlaybackEnd()
}
