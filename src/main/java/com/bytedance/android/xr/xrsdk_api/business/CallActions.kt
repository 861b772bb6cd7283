/*
 * Declares the commands issued on a call: answering, rejecting, ending, mic, hold, ringing,
 * speaker and video switches.
 */
package com.bytedance.android.xr.xrsdk_api.business

/**
 * 通话事件
 */
interface CallActions {
    fun hangUp()
    fun accept()
    fun reject()
    fun cancel()
    fun end()
    /**
     * With no argument this passes enable = true.
     */
    fun toggleMic(enable: Boolean = true)
    fun applyAction(innerCallId: Long?, action: Int)
    fun setHold(onHold: Boolean)
    fun setRinging(lock: Boolean)
    fun setSpeaker(on: Boolean)

    fun switchVideo(videoOn: Boolean, mode: Int, isVideoStatusChanged: Boolean)
}
