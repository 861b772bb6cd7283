/*
 * Callbacks for playback being prepared, progress, errors and state changes.
 */
package com.ss.android.ugc.aweme.commerce.sdk.player

interface PlaybackListener {

    fun onPrepared()
    fun onProgressChanged(progress: Float)
    fun onError(error: String)
    fun onStateChanged(state: String)
}
