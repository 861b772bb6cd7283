/*
 * Wraps a state name and optional extra data into a React Native event named "topChange" for one
 * view tag. `dispatch` sends it to the emitter with a map built by `serializeEventData`. Each of
 * the two methods first asks `PatchProxy`, and when the call is reported as supported, it returns
 * early or uses that result instead. Events are never merged.
 */
package com.ss.android.ugc.aweme.components.video

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ugc.aweme.components.MapUtils

class StateChangeEvent(viewTag: Int, state: String, data: Map<String, Any?>?) : Event<StateChangeEvent>(viewTag) {
    private val state: String
    private val data: Map<String, Any?>?

    init {
        this.state = state
        this.data = data
    }

    companion object {
        var changeRedirect: ChangeQuickRedirect? = null
    }

    override fun getEventName(): String = "topChange"

    override fun canCoalesce(): Boolean = false

    override fun getCoalescingKey(): Short = 0

    override fun dispatch(emitter: RCTEventEmitter) {
        if (PatchProxy.proxy(arrayOf(emitter), this, changeRedirect, false, 79701).isSupported) {
            return
        }
        emitter.receiveEvent(viewTag, eventName, serializeEventData())
    }

    private fun serializeEventData() = PatchProxy.proxy(arrayOf<Any>(), this, changeRedirect, false, 79700).run {
        if (isSupported) return@run result as WritableMap
        Arguments.createMap().apply {
            putString("state", state)
            // Null or empty data leaves the "data" key out, so the map then holds only "state".
            data?.takeIf { it.isNotEmpty() }?.run {
                putMap("data", MapUtils.toWritableMap(data))
            }
        }
    }
}
