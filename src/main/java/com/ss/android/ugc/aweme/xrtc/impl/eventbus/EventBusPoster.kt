/*
 * Forwards each SDK result and each call-connected event, unchanged, to the default EventBus,
 * where subscribers registered for that event type receive them.
 */
package com.ss.android.ugc.aweme.xrtc.impl.eventbus

import com.bytedance.android.xferrari.core.callback.ResultCallback
import com.bytedance.android.xr.xrsdk_api.business.ICallEventService
import com.bytedance.android.xr.xrsdk_api.model.CallConnectedEvent
import org.greenrobot.eventbus.EventBus

/**
 * 代理类，将事件转发到 EventBus
 */
class EventBusPoster : ResultCallback, ICallEventService {

    override fun onResult(event: Any?) {
        EventBus.getDefault().post(event)
    }

    override fun onCallConnected(event: CallConnectedEvent) {
        EventBus.getDefault().post(event)
    }
}
