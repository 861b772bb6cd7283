package com.bytedance.android.xr.xrsdk_api.model

/**
 * Sent to the host when a call this side placed has connected.
 */
class CallConnectedEvent
