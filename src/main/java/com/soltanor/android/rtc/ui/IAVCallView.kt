/*
 * Call screen contract that maps each CallView event onto one of its own update methods through
 * default bodies, so implementers only supply those methods. The source is reported as null and
 * both surface detach calls do nothing. Call finish and showMessage both end in showCallEndUI,
 * finish with an empty message.
 */
package com.soltanor.android.rtc.ui

import com.bytedance.android.xr.mvp.CallView

/**
 * The call screen: what its presenter tells it goes to the screen's own updates.
 */
interface IAVCallView : CallView {
    fun updateCallingText()
    fun updateAcceptCallUI()
    fun updateConnectedUI()
    fun updateOnCallUI()
    fun showCallEndUI(msg: String)
    fun stopDurationTimer()
    fun cancelPointTimer()
    fun showRecordIndicator(show: Boolean)
    fun handlePreviewChange(isSmallWindow: Boolean, toVideo: Boolean)
    fun showDebugText(debugText: String)
    fun refreshRtcState()
    fun getStickerText(): String
    fun markTurnToChat()
    fun handleBackPressed(): Boolean

    override fun onCallStart() = updateCallingText()

    override fun onCallAnswered() = updateOnCallUI()

    override fun onCallFinish() = showCallEndUI("")

    /**
     * Both flags are ignored; any call-state change redraws the accept-call UI.
     */
    override fun updateCallState(isVideo: Boolean, micOpen: Boolean) = updateAcceptCallUI()

    override fun resetCallUi() = refreshRtcState()

    override fun showDebugInfo(debugInfo: String) = showDebugText(debugInfo)

    override fun getSource(): String? = null

    override fun detachBgSurface() {}

    override fun detachSmallSurface() {}

    override fun showMessage(msg: String) = showCallEndUI(msg)

    override fun showRecordState(isRecord: Boolean) = showRecordIndicator(isRecord)

    override fun onCallRelease() = stopDurationTimer()

    override fun onCallPause() = cancelPointTimer()
}
