package com.ss.android.ugc.aweme.xrtc.impl.eventbus

import com.bytedance.android.xferrari.core.callback.ResultCallback
import org.greenrobot.eventbus.EventBus

/**
 * 代理类，将事件转发到 EventBus
 */
class EventBusPoster : ResultCallback {

    /**
     * Each result is handed on unchanged; this class keeps no state.
     */
    override fun onResult(event: Any?) {
        EventBus.getDefault().post(event)
    }
}
