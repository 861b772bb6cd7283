/*
 * Declares the live-core contract. It joins the base live core, effect control and lifecycle
 * observation, and adds listener registration, local audio, video and preview toggles, starting
 * and stopping an interactive session, sticker selection and a measured preview frame rate.
 */
package com.bytedance.android.xr.xrsdk_api.business.livecore

import androidx.lifecycle.LifecycleObserver
import com.bytedance.android.xferrari.livecore.IXQLiveCoreEffect
import com.bytedance.android.xferrari.livecore.api.IXQLiveCore
import com.ss.video.rtc.oner.handler.OnerEngineHandler

interface IXRLiveCore : IXQLiveCore, IXQLiveCoreEffect, androidx.lifecycle.LifecycleObserver {
    val userService : IEntryRegistry
    fun registerLiveCoreListener(listener: LiveCoreListener)
    fun unregisterLiveCoreListener(listener: LiveCoreListener)
    fun setDirectRtcEventCallback(callback : OnerEngineHandler)
    fun enableLocalAudio(enable: Boolean)
    fun muteLocalVideoStream(enable: Boolean)
    fun pauseLiveCorePreview(enable : Boolean)
    /**
     * The InteractConfig passed here compares equal by channelName alone.
     */
    fun startInteract(
        interactConfig: InteractConfig,
        xrLocalUserName: String,
        isAnchor: Boolean
    )
    fun stopInteract()

    fun setSticker(stickerPath: String?)
    val realPreviewFps: Float
    fun getLiveCoreListenerCount() : Int
}
