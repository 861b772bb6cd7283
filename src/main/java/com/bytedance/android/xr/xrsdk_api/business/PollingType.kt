package com.bytedance.android.xr.xrsdk_api.business

/**
 * Why the call state is fetched: by hand, a websocket signal, a cold start, a reconnect, or the
 * caller's or callee's polling.
 */
enum class PollingType {
    MANUAL,
    WS,
    COLD_START,
    RE_CONN,
    CALLER_POLLING,
    CALLEE_POLLING
}
