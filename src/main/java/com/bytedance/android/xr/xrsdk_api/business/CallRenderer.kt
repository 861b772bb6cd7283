/*
 * Declares the call screen's surface: status, title and duration display, toggles for mic, camera,
 * speaker and video, audio and remote previews, texture view handling, release steps, and a record
 * of room ids checked for validity. Callers read its showing, ready and video state through the
 * properties and query methods.
 */
package com.bytedance.android.xr.xrsdk_api.business

interface CallRenderer {
    fun onFirstFrame()
    val isShowing: Boolean
    fun isReady(): Boolean
    fun updateStatus(active: Boolean, durationMs: Long, inviteStatus: String?)
    fun setTitle(title: String?)
    fun setMuted(muted: Boolean)
    fun setCameraEnabled(enabled: Boolean)
    fun setSpeakerOn(speaker: Boolean)
    fun setVideoVisible(videoShown: Boolean)
    fun containsUser(userId: String?): Boolean
    fun onStop()
    /**
     * Returns null when there is no duration to report, so callers must handle that case.
     */
    fun getDurationMillis(): Long?
    fun release()
    val isVideoShown: Boolean
    /** The call screen may close the call now (nothing still pending). */
    fun canRelease(): Boolean
    fun tryRelease()
    fun switchTextureView()
    fun attachTextureViews()
    fun startAudioPreview(isLocal: Boolean, userId: Long, secUid: String?)
    fun startRemotePreview(isVideo: Boolean)
    fun setLocalVideoEnabled(isEnable: Boolean)
    fun addInvalidRoomId(roomId: String)
    /**
     * Takes a nullable room id, so callers may pass one they have not checked.
     */
    fun isRoomIdValid(roomId: String?): Boolean
    fun setCounterCameraOff(isCounterCameraOff: Boolean)
    fun isCounterCameraOffState(): Boolean
    fun setFirstFrameShown(isFirstFrameShown: Boolean)
    fun isAudioMutedState(): Boolean
    /** ms from the call's begin to its connection, null when unknown. */
    fun getCallConnectTime(): Long?
}
