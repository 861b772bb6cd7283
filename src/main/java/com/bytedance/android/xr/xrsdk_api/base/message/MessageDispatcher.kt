package com.bytedance.android.xr.xrsdk_api.base.message

/**
 * Takes the call messages the host receives over its websocket.
 */
interface MessageDispatcher {
    fun dispatch(message: WsMessage)
}
