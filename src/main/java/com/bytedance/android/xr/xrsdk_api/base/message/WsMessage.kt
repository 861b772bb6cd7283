package com.bytedance.android.xr.xrsdk_api.base.message

/**
 * A call message from the host's websocket: its type and raw payload.
 */
class WsMessage(val type: Int, val bytes: ByteArray)
