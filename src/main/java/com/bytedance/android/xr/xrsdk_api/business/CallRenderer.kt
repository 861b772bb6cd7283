package com.bytedance.android.xr.xrsdk_api.business

interface CallRenderer {
    fun onFirstFrame()
    val isShowing: Boolean
    fun isReady(): Boolean
    /**
     * durationMs is in milliseconds; inviteStatus may be null.
     */
    fun updateStatus(active: Boolean, durationMs: Long, inviteStatus: String?)
    fun setTitle(title: String?)
    fun setMuted(muted: Boolean)
    fun setCameraEnabled(enabled: Boolean)
    fun setSpeakerOn(speaker: Boolean)
    fun setVideoVisible(videoShown: Boolean)
    fun containsUser(userId: String?): Boolean
    fun onStop()
    /**
     * Nullable result; callers must handle a missing duration.
     */
    fun getDurationMillis(): Long?
    fun release()
    val isVideoShown: Boolean
}
