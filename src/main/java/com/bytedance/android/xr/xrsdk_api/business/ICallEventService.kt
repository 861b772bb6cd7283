package com.bytedance.android.xr.xrsdk_api.business

import com.bytedance.android.xr.xrsdk_api.model.CallConnectedEvent

/**
 * The host hears of the call's events through this service.
 */
interface ICallEventService {
    /** The caller's call connected (the callee answered and the media flows). */
    fun onCallConnected(event: CallConnectedEvent)
}
