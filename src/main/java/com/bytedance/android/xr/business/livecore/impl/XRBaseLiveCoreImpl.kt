/*
 * Wraps LiveCore and its interact Client for a call. init builds LiveCore once from the config,
 * startPreview starts camera and microphone capture, and the Client.Listener callbacks update the
 * per-user entries in userService before they are fanned out to every registered LiveCoreListener
 * under the names the class comment gives. hasStarted guards stopInteract: it is cleared when the
 * interaction stops or the join fails. release stops the interaction and then drops the wrappers
 * and listeners, so listeners still get onLiveCoreStop before they are cleared.
 */
package com.bytedance.android.xr.business.livecore.impl

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import com.bytedance.android.xferrari.livecore.config.LiveCoreConfig
import com.bytedance.android.xferrari.livecore.impl.LiveCoreClientWrapper
import com.bytedance.android.xferrari.livecore.impl.LiveCoreWrapper
import com.bytedance.android.xferrari.livecore.log.ILiveCoreLogger
import com.bytedance.android.xr.business.livecore.XRLiveCoreConstants
import com.bytedance.android.xr.business.livecore.config.LiveCoreConfigFactory
import com.bytedance.android.xr.xrsdk_api.business.livecore.IEntryRegistry
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreListener
import com.bytedance.android.xferrari.livecore.impl.XQLiveCoreImpl
import com.ss.avframework.livestreamv2.core.Client
import com.ss.avframework.livestreamv2.core.LiveCore
import com.ss.avframework.livestreamv2.filter.IFilterManager
import com.ss.video.rtc.oner.handler.OnerEngineHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Xr的LiveCore基础实现：持有LiveCore与连麦Client，把Client事件转给注册的LiveCoreListener
 *
 * The listeners read the engine events under these names: onLiveCoreStart = joined the room,
 * onLiveCoreEvent(0, -1, code) = join failed, onUserJoined = a user joined, onUserMuted = first
 * video frame of a user (its textureView is set), onFirstAudioFrame = first audio of a user, onUserUnmuted = a user left,
 * onUserAudioChanged(name, true/false) = that user's camera went off/on, onLiveCoreError = the
 * connection broke.
 */
abstract class XRBaseLiveCoreImpl(context: Context, val liveCoreConfig: LiveCoreConfig) :
    XQLiveCoreImpl(context), IXRLiveCore, Client.Listener {

    /**
     * Copy-on-write, so a listener may register or unregister from inside a callback without
     * disturbing the loop in progress.
     */
    private val listeners = CopyOnWriteArrayList<LiveCoreListener>()
    /**
     * The main-looper handler that getHandler hands out.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only when this is true does stopInteract call the client and notify listeners; a failed join
     * also resets it.
     */
    var hasStarted = false
    var interactConfig: InteractConfig? = null
    var rtcEventHandler: OnerEngineHandler? = null
    /**
     * Built on first access with the interactConfig of that moment; a later change of
     * interactConfig does not reach an existing reporter.
     */
    val monitor: LiveCoreStatsReporter by lazy { LiveCoreStatsReporter(liveCoreConfig, interactConfig, this) }

    /**
     * One entry per user id, created on the first event that names the user. The callbacks below
     * write the video view and audio/video flags into it.
     */
    override val userService: IEntryRegistry = EntryRegistry()

    init {
        // A logger in the config replaces the inherited default; without one the default stays.
        liveCoreConfig.logger?.let { liveCoreLogger = it }
    }

    override fun createLiveCoreWrapper(): LiveCoreWrapper = XrLiveCoreWrapper(this)

    override fun createLiveCoreClientWrapper(): LiveCoreClientWrapper = LiveCoreClientWrapper(this)

    /**
     * Idempotent: a second call returns true without building another LiveCore.
     */
    override fun init(): Boolean {
        if (liveCoreWrapper.hasLiveCoreInit()) {
            return true
        }
        val liveCore = LiveCoreConfigFactory.createLiveCoreBuilder(getContext(), liveCoreConfig).build()
        liveCoreWrapper.initLiveCore(liveCore)
        log(tag = "XRLiveCore", message = "init ${liveCoreConfig.toMap()}")
        return true
    }

    /**
     * stopInteract runs before the listeners are cleared, so they still receive onLiveCoreStop. It
     * does nothing if no interaction is running.
     */
    override fun release() {
        stopInteract()
        liveCoreWrapper.release()
        clientWrapper.release()
        listeners.clear()
    }

    /**
     * The display target is set before capture starts, so the first frames already have a view.
     * The check runs first, so a call before init stops here.
     */
    override fun startPreview(cameraTextureTarget: View) {
        liveCoreWrapper.checkLiveCoreNotNull()
        liveCoreWrapper.setDisplay(cameraTextureTarget)
        liveCoreWrapper.setCameraDevice(1)
        liveCoreWrapper.startVideoCapture()
        liveCoreWrapper.startAudioCapture()
    }

    override fun startVideoCapture() {
        liveCoreWrapper.startVideoCapture()
    }

    override fun setSticker(stickerPath: String?) {
        liveCoreWrapper.setSticker(stickerPath)
    }

    override fun pauseLiveCorePreview(enable: Boolean) {
        if (enable) liveCoreWrapper.pause() else liveCoreWrapper.resume()
    }

    override val realPreviewFps: Float
        get() = liveCoreWrapper.getRealPreviewFps()

    override fun setInteractMute(mute: Boolean) {
        clientWrapper.setInteractMute(mute)
    }

    /**
     * Only the sign matters here: 0 or below mutes, any positive value such as 0.3 unmutes at full
     * client volume.
     */
    override fun setInteractVolume(volume: Float) {
        clientWrapper.setInteractMute(volume <= 0f)
    }

    override fun enableLocalAudio(enable: Boolean) {
        clientWrapper.enableLocalAudio(enable)
    }

    override fun muteLocalVideoStream(enable: Boolean) {
        clientWrapper.muteLocalVideoStream(enable)
    }

    /**
     * Kept in a field as well as handed to the client.
     */
    override fun setDirectRtcEventCallback(callback: OnerEngineHandler) {
        rtcEventHandler = callback
        clientWrapper.setDirectRtcEventCallback(callback)
    }

    override fun registerAudioFrameObserver(format: Int, channel: Int, observer: Client.IAudioFrameObserver?) {
        clientWrapper.registerAudioFrameObserver(format, channel, observer)
    }

    override fun setFaceDetectListener(listener: IFilterManager.FaceDetectListener?) {
        liveCoreWrapper.setFaceDetectListener(listener)
    }

    override fun getHandler(): Handler = mainHandler

    override fun getLogger(): ILiveCoreLogger = liveCoreLogger

    override fun registerLiveCoreListener(listener: LiveCoreListener) {
        listeners.add(listener)
    }

    override fun unregisterLiveCoreListener(listener: LiveCoreListener) {
        listeners.remove(listener)
    }

    override fun getLiveCoreListenerCount() = listeners.size

    override fun stopInteract() {
        if (!hasStarted) {
            return
        }
        clientWrapper.stopInteract()
        hasStarted = false
        log(tag = "interact", message = "stopInteract")
        listeners.forEach { it.onLiveCoreStop() }
    }

    /**
     * The room comes from the room info: its channel (or the config's channel name), app id and
     * token; the user is the config's uid (or the room info's user id).
     */
    fun createInteractConfig(xrInteractConfig: InteractConfig): LiveCore.InteractConfig {
        val roomInfo = xrInteractConfig.roomInfo
        return LiveCore.InteractConfig().apply {
            // An empty channel id in the room info falls back to the config's channel name.
            rtcExtInfo.channelName = roomInfo.channelId.ifEmpty { xrInteractConfig.channelName }
            // A uid of 0 or more is used as text (uid 42 gives "42"). A negative uid uses the room
            // info's user id.
            rtcExtInfo.userId = if (xrInteractConfig.uid >= 0) xrInteractConfig.uid.toString() else roomInfo.userID
            rtcExtInfo.interactId = xrInteractConfig.interactId
            rtcExtInfo.appId = roomInfo.appId
            rtcExtInfo.token = roomInfo.token
            projectKey = XRLiveCoreConstants.getBizName()
        }
    }

    fun logLiveCoreInfo() {
        log(tag = "XRLiveCore", message = "version=${getLiveCoreVersion()}, listeners=${listeners.size}")
    }

    /**
     * On failure hasStarted is reset, so a later stopInteract does not stop an interaction that
     * never joined. The listeners get event code -1 with the client's code.
     */
    override fun onJoinChannel(success: Boolean, code: Int) {
        if (success) {
            listeners.forEach { it.onLiveCoreStart() }
        } else {
            hasStarted = false
            listeners.forEach { it.onLiveCoreEvent(0, -1, code.toLong(), "join channel failed") }
        }
    }

    override fun onUserJoined(userId: String) {
        val user = userService.getOrCreateEntry(userId)
        listeners.forEach { it.onUserJoined(userId, user) }
    }

    /**
     * A leave is reported to listeners as onUserUnmuted; the user's entry stays in userService.
     */
    override fun onUserLeft(userId: String) {
        val user = userService.getOrCreateEntry(userId)
        listeners.forEach { it.onUserUnmuted(userId, user) }
    }

    /**
     * The view is stored on the entry before listeners run, so they can attach it directly.
     */
    override fun onFirstRemoteVideoFrame(userId: String, view: TextureView) {
        val user = userService.getOrCreateEntry(userId)
        user.textureView = view
        user.videoEnabled = true
        listeners.forEach { it.onUserMuted(userId, user) }
    }

    /**
     * The flag is inverted for listeners: video turning off (enabled=false) arrives as
     * onUserAudioChanged(userId, true).
     */
    override fun onRemoteVideoChanged(userId: String, enabled: Boolean) {
        userService.getOrCreateEntry(userId).videoEnabled = enabled
        listeners.forEach { it.onUserAudioChanged(userId, !enabled) }
    }

    /**
     * Fires on each change from audio off to on, not only the very first. Audio turning off and
     * back on reports onFirstAudioFrame again; a repeated enabled=true does not.
     */
    override fun onRemoteAudioChanged(userId: String, enabled: Boolean) {
        val user = userService.getOrCreateEntry(userId)
        val first = enabled && !user.audioEnabled
        user.audioEnabled = enabled
        if (first) {
            listeners.forEach { it.onFirstAudioFrame(userId, user) }
        }
    }

    /**
     * Logged at ERROR level; hasStarted is left as it is, so stopInteract still runs afterwards.
     */
    override fun onError(code: Int, message: String) {
        log(ILiveCoreLogger.LogLevel.ERROR, "interact", "", "onError $code $message")
        listeners.forEach { it.onLiveCoreError() }
    }
}
