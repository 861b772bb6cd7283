/*
 * Starts a call for a room and token, reports the result through CallCallback, and exposes the
 * listener and active state.
 */
package com.bytedance.android.xr.xrsdk_api.base.c

interface CallController {
    fun start(roomId: String, token: String, callback: CallCallback)

    val listener: CallListener?
    val isActive: Boolean
}
