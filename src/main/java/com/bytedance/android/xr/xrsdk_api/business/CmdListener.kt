package com.bytedance.android.xr.xrsdk_api.business

/**
 * Told of the server's commands for a call room.
 */
interface CmdListener {
    /** Stop ringing for this room (the call was answered or ended elsewhere). */
    fun onStopRing(roomId: Long)

    /** A text to show to the user in this room. */
    fun onMessage(roomId: Long, text: String)
}
