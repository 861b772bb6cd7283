/*
 * Wraps an optional livestream Client so callers can drive interaction without null checks.
 * initClient stores the client, and every later call forwards through a safe call, so all of them
 * do nothing until a client is held. Some calls also log a trace line through the IXQLiveCore.
 * stopInteract tears the client down, while release only drops the reference.
 */
package com.bytedance.android.xferrari.livecore.impl

import com.bytedance.android.xferrari.livecore.api.IXQLiveCore
import com.ss.avframework.livestreamv2.core.Client
import com.ss.video.rtc.oner.handler.OnerEngineHandler

class LiveCoreClientWrapper(private val xqLiveCore: IXQLiveCore) {

    private var client: Client? = null

    fun hasClientInit(): Boolean = client != null

    fun initClient(client: Client) {
        this.client = client
    }

    /**
     * The trace is written even when no client is set, unlike muteLocalVideoStream and
     * enableLocalAudio, which return early.
     */
    fun setInteractMute(mute: Boolean) {
        this.client?.muteAllRemoteAudioStreams(mute)
        xqLiveCore.trace(tag = "liveCore", message = "setInteractMute=$mute")
    }

    fun setListener(listener: Client.Listener) {
        this.client?.setListener(listener)
    }

    fun start() {
        this.client?.start()
    }

    /**
     * Stops and disposes first, then detaches the listener and direct callback. It clears the
     * reference so hasClientInit turns false and later calls do nothing until initClient runs
     * again.
     */
    fun stopInteract() {
        this.client?.stop()
        this.client?.dispose()
        this.client?.setListener(null)
        this.client?.setDirectRtcEventCallback(null)
        this.client = null
    }

    fun muteLocalVideoStream(mute: Boolean) {
        val client = client ?: return
        // rtcEngine is itself nullable, so the mute is skipped when there is no engine, yet the
        // trace below still runs.
        client.rtcEngine?.muteLocalVideoStream(mute)
        xqLiveCore.trace(tag = "interact", message = "muteLocalVideoStream mute=$mute")
    }

    fun enableLocalAudio(enable: Boolean) {
        val client = client ?: return
        client.rtcEngine?.enableLocalAudio(enable)
        xqLiveCore.trace(tag = "interact", message = "enableLocalAudio enable=$enable")
    }

    fun setDirectRtcEventCallback(handler: OnerEngineHandler?) {
        client?.setDirectRtcEventCallback(handler)
        xqLiveCore.trace(tag = "interact", message = "setDirectRtcEventCallback")
    }

    fun registerAudioFrameObserver(sampleRate: Int, channelCnt: Int, observer: Client.IAudioFrameObserver?) {
        client?.setAudioFrameObserver(sampleRate, channelCnt, observer)
    }

    /**
     * Unlike stopInteract, this drops the reference without stopping, disposing or detaching the
     * client.
     */
    fun release() {
        this.client = null
    }

}
