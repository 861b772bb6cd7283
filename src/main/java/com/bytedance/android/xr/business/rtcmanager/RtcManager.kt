package com.bytedance.android.xr.business.rtcmanager

/**
 * Media controls of the running call.
 */
interface RtcManager {
    fun switchCamera()
    fun setSticker(stickerPath: String?)
    fun release()
}
