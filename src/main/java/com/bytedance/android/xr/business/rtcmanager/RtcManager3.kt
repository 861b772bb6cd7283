/*
 * Runs one 1:1 voice or video call session from setup to teardown. enterRtc takes a preloaded live
 * core, resets the per-session fields, registers listeners and audio focus, and installs a fresh
 * RtcStateMachine in RtcEngineFacade. After that, server status pushes (StatusChangeListener),
 * commands (ringListener), headset and ringer changes, and live-core callbacks (LiveCoreListener)
 * move the call forward through handleCallerReceiveAccept, handleCalleeReceiveOnTheCall and
 * switchToOnTheCall, and attach avatar or video views through textureViewManager. Shared state
 * includes the started flag, the rtcInfoManager instance that each enterRtc replaces and publishes
 * to RtcLifecycle, and the static engine in RtcEngineFacade. tryRelease runs releaseManager once
 * on the UI thread, which undoes the setup and resets every flag for the next call.
 */
package com.bytedance.android.xr.business.rtcmanager

import android.media.AudioManager
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.android.xr.xrsdk_api.business.ICallEventService
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.log.XQLogger
import com.bytedance.android.xr.business.prejoin.PreJoinSupport
import com.bytedance.android.xr.business.config.CallConfig.PollingConfig as RtcConfig
import com.bytedance.android.xr.business.floatanimation.ScreenConfig
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.business.event.JoinRoomTracker
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.prejoin2.PreJoinRoomChecker
import com.bytedance.android.xr.business.floatanimation.AvCallPreviewManager
import com.bytedance.android.xr.business.push.CallRouter
import com.bytedance.android.xr.business.push.MessageCheckerRegistry
import com.bytedance.android.xr.business.screenrecord.ScreenRecordManager
import com.bytedance.android.xr.business.rtcmanager.preview.XRLiveCoreDebugInfo
import com.bytedance.android.xr.business.rtcmanager.systemservice.AudioManageFacade
import com.bytedance.android.xr.business.rtcmanager.systemservice.AudioRingerState
import com.bytedance.android.xr.business.rtcmanager.systemservice.SystemServiceManager
import com.bytedance.android.xr.business.rtcmanager.systemservice.RingerModeMonitor
import com.bytedance.android.xr.business.rtcmanager.controller.RtcTextureViewController
import com.bytedance.android.xr.business.rtcmanager.monitor.CallDurationTracker
import com.bytedance.android.xr.business.incoming.IncomingCallController
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.cmd.CmdDispatcher
import com.bytedance.android.xr.business.user.UserQueryCallback
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.common.DimenUtils
import com.bytedance.android.xr.R
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.statemachine.RtcStateMachine
import com.bytedance.android.xr.statemachine.StateCommand
import com.bytedance.android.xr.statemachine.VoipReportData as VoipStatusEvent
import com.bytedance.android.xr.utils.SystemInteractManager
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.utils.UidUtils
import com.bytedance.android.xr.widget.OvalClipImageView
import com.bytedance.android.xr.xrsdk_api.base.resource.IXrResourceProvider
import com.bytedance.android.xr.xrsdk_api.base.setting.IXrSettings
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.business.CallActions
import com.bytedance.android.xr.xrsdk_api.business.CallManager
import com.bytedance.android.xr.xrsdk_api.business.CallRenderer
import com.bytedance.android.xr.xrsdk_api.business.CmdListener
import com.bytedance.android.xr.xrsdk_api.business.ExceptionApi
import com.bytedance.android.xr.xrsdk_api.business.OnlineStatusInfo
import com.bytedance.android.xr.xrsdk_api.business.RtcContext
import com.bytedance.android.xr.xrsdk_api.business.AudioServiceAccessor
import com.bytedance.android.xr.xrsdk_api.business.IRtcManager
import com.bytedance.android.xr.business.incoming.PushCallChecker
import com.bytedance.android.xr.business.rtcmanager.systemservice.RtcVibrator
import com.bytedance.android.xr.xrsdk_api.business.RtcInfo
import com.bytedance.android.xr.xrsdk_api.business.BusinessMarker as RtcReporter
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.business.livecore.CoreUser
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreInfo
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreListener as IXrLiveCoreListener
import com.bytedance.android.xr.xrsdk_api.PlatformChecker
import com.bytedance.android.xr.xrsdk_api.model.CallConnectedEvent
import com.bytedance.android.xr.business.rtcmanager.RtcEngineFacade.RtcEngineListenerProxy
import com.bytedance.android.xr.business.rtcmanager.NetworkChangeListener.NetworkType
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.google.gson.Gson
import com.ss.avframework.livestreamv2.core.Client
import my.maya.core.service.registry.ServiceRegistry as MayaServiceManager
import org.json.JSONObject
import java.nio.ByteBuffer
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Abstract: subclasses supply createGson and handleRtcEvent, which receives live-core debug info.
 * The object serves several roles at once, since getRtcSession and getCallInterface both return
 * this instance.
 */
abstract class RtcManager3 : StateCommand, CallRenderer, RtcContext, RtcSessionManager, IRtcManager {

    /**
     * Set only by initLiveCore, from the preload controller, and cleared at the end of
     * releaseManager. While it is null, isRtcReady and isReady are false and every getLiveCore()?.
     * call does nothing.
     */
    private var liveCore: IXRLiveCore? = null

    @Volatile
    var isReleasing = false

    /**
     * isRemotePreviewing reads this flag when the camera was not off at call start. onUserMuted
     * sets it on the first video frame, and onUserJoined sets it for voice calls.
     */
    private var isFirstFrameRendered = false
    /**
     * isRemotePreviewing reads this flag instead when the camera was off at call start.
     * handleCallerReceiveAccept sets it after a pre-joined audio accept.
     */
    private var isFirstFrameShown = false

    /**
     * Set to true as the last step of a successful enterRtc and to false in releaseManager.
     * isCalling, isInCall, isActive and isReady all require it.
     */
    val started = AtomicBoolean(false)
    /**
     * A new tracker is created on every initLiveCore that does not already have a live core.
     * recordStage and the live-core callbacks add join stages to it.
     */
    var eventTracker: JoinRoomTracker? = null

    private var isLocalPreviewing: Boolean = false
    /**
     * Stays null until switchToOnTheCall seeds it from the call's camera-off flag.
     * onUserAudioChanged compares each event with it to drop repeats. releaseManager resets it to
     * null.
     */
    var isCounterUserMuteVideo: Boolean? = null
    /**
     * Written only through setAudioState, which stores its argument unchanged, and read back by
     * isAudioMutedState.
     */
    private var isAudioMuted = false
    private var isLocalMuted = false
    private var isCounterCameraOff = false

    /**
     * Set from outside through setCallBeginTime. On the caller side stopAccepting subtracts it
     * from SystemClock.elapsedRealtime(), so the elapsed value is meaningful only if this time was
     * taken on that clock.
     */
    private var callBeginTime = 0L
    /**
     * enterRtc sets this to null, so getConnectElapsedTime and getCallConnectTime return null
     * until the caller connects. Example: callBeginTime 10_000 and elapsedRealtime 13_500 give
     * 3_500.
     */
    private var connectElapsedTime: Long? = 0L
    /**
     * Holds the enterTime passed to enterRtc and becomes -1 after release. stopOnTheCall measures
     * time_gap from it.
     */
    private var sessionStartTime = 0L

    private val gson: Gson by lazy {
        createGson()
    }

    /**
     * Replaced with a fresh instance on every enterRtc. The helper managers below are built only
     * once, each with a reference to this object, and are reused across calls.
     */
    var rtcInfoManager = RtcManager2()
    var callControl = RtcDelegateManager(this)
    var exceptionManager = RtcExceptionManager(this)
    var callStatusManager = RtcController(this)
    var reportManager = RtcStatusChangeManager(this)
    var pollingManager = RtcConnectServerManager(this)
    var liveCoreWrapper: RtcMediaManager? = null
    var textureViewManager: RtcTextureViewController? = null

    abstract fun createGson(): Gson

    /**
     * Added to the primary message checker in enterRtc and removed in releaseManager.
     */
    val userStatusListener: CallRouter.CallListener = StatusChangeListener()

    /**
     * Both commands are acted on only when their room id equals the current call id. With no call
     * id they return without doing anything.
     */
    val ringListener = object : CmdListener {

        override fun onStopRing(roomId: Long) {
            val currentRoomId = rtcInfoManager.getCallId() ?: return
            if (roomId == currentRoomId) {
                XrLogger.log(tag = "XrRtcManager", msg = "stopRing $roomId")
                callStatusManager.setRinging(false)
            }
        }

        override fun onMessage(roomId: Long, text: String) {
            val currentRoomId = rtcInfoManager.getCallId() ?: return
            if (roomId == currentRoomId) {
                ToastUtils.showToastText(text)
            }
        }
    }

    /**
     * Plugging in a headset always turns the speakerphone off. Unplugging turns it on only for
     * video calls, so a voice call keeps its current audio route.
     */
    val volumeListener = object : SystemInteractManager.HeadsetPlugListener {

        override fun onHeadsetStateChanged(isInserted: Boolean) {
            if (isInserted) {
                callStatusManager.setSpeakerphoneOn(false)
                return
            }
            if (rtcInfoManager.isVideoCall()) {
                callStatusManager.setSpeakerphoneOn(true)
            }
        }
    }

    /**
     * Registered in enterRtc and removed by enterCallMode, so it reacts only while the call is
     * still ringing. In silent or vibrate mode it stops the notice; otherwise it restarts the
     * ring, passing whether this side is the caller.
     */
    val ringModeListener = object : RingerModeMonitor.RingerModeListener {
        override fun onRingerModeChanged() {
            XQLogger.log(
                "XQ_XR",
                "XrRtcManager, beforeCallRingModeListener, onRingModeChange, AudioRingerState.isSilentOrVibrate()=${AudioRingerState.isSilentOrVibrate()}"
            )
            if (AudioRingerState.isSilentOrVibrate()) {
                SystemServiceManager.instance.stopNotice()
                return
            }
            SystemServiceManager.instance.noticeRing(true, isCaller())
        }
    }
    /**
     * Registered with the live core in onLiveCoreStart, using the sample rate and channel count
     * from the live-core settings.
     */
    private val audioFrameObserver = AudioFrameObserver()

    /**
     * Holds String.hashCode values rather than the room ids themselves, so every membership check
     * compares hashes. Entries are never removed in this class.
     */
    private val invalidRoomIds: HashSet<Int> = HashSet()
    /**
     * canRelease is true only when this flag and isEntered are both set, and in that case
     * tryRelease returns without releasing.
     */
    private var releaseDelayed: Boolean = false
    private var isEntered: Boolean = false

    private val liveCoreListener = LiveCoreListener()

    companion object {

        @JvmField
        var currentRoomId: String = ""

        // Always returns the label for the 1:1 call type.
        @JvmStatic
        fun getChatType(): String {
            return XrRtcMonitorHelper.getChatTypeByValue(CallType.Call_TYPE_1V1.value)
        }

        // Returns the inflated layout right away. For the signed-in user the avatar URL is set
        // synchronously; for anyone else it is set later, in the user-query callback. If that
        // query fails, the failure is only logged and the placeholder image remains.
        @JvmStatic
        fun createAvatarView(roomUid: Long, secUid: String?, isSelf: Boolean): View {
            val inflater = LayoutInflater.from(XQContext.contextSecurity)
            val frameLayout = inflater.inflate(R.layout.calling_portrait_layout, null, false)
            val avatarView: OvalClipImageView = frameLayout.findViewById(R.id.userAvatar)
            avatarView.visibility = View.VISIBLE
            // Falls back to resource id 0 when no IXrResourceProvider service is registered.
            val placeHolderResId =
                MayaServiceManager.getService(IXrResourceProvider::class.java)?.defaultAvatarResId ?: 0
            avatarView.setPlaceHolderImage(placeHolderResId)
            if (isSelf) {
                val avatarUrl = XrUserManager.getCurrentUser()?.portrait?.getUrl()
                avatarView.setUrl(avatarUrl)
                return frameLayout
            }
            XrUserManager.queryXrUser(
                roomUid,
                secUid,
                null,
                object : UserQueryCallback {

                    override fun onSuccess(coreUserInfo: CallListener) {
                        val url = coreUserInfo.portrait?.getUrl()
                        avatarView.setUrl(url)
                    }

                    override fun onFail(msg: String?) {
                        XQLogger.log(
                            "XrRtcManager",
                            "getAudioPreviewView, onFail, message=$msg"
                        )
                    }

                }
            )
            return frameLayout
        }
    }

    private fun isReleaseDelayed(): Boolean {
        return releaseDelayed
    }

    private fun isFirstFrameShownState(): Boolean {
        return isFirstFrameShown
    }

    private fun setLiveCore(liveCore: IXRLiveCore?) {
        this.liveCore = liveCore
    }

    private fun setSessionStartTime(sessionStartTime: Long) {
        this.sessionStartTime = sessionStartTime
    }

    private fun setAudioMuted(isAudioMuted: Boolean) {
        this.isAudioMuted = isAudioMuted
    }

    /**
     * Teardown, reached through tryRelease on the UI thread. Listeners are unregistered first, so
     * no further live-core or ringer callbacks arrive through them while state is reset.
     * Afterwards, flags and helpers return to their pre-call values.
     */
    fun releaseManager() {
        XrLogger.log(tag = "XrRtcManager", msg = "releaseManager")
        getLiveCore()?.unregisterLiveCoreListener(liveCoreListener)
        RingerModeMonitor.removeListener(ringModeListener)

        // The saved original volume is written back only if the current music volume still equals
        // the reduced value. Example: original 8, reduced 3, current 3 restores 8. If the current
        // volume is 5 it is left at 5. Both saved values are cleared whenever an AudioManager
        // exists.
        val audioManager = AudioRingerState.audioManager
        if (audioManager != null) {
            val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val origin = AudioRingerState.originalVolume
            if (origin != null) {
                val target = origin
                val originSave = AudioRingerState.reducedVolume
                // Only restore the volume if nobody changed it during the call
                if (originSave != null && originSave == current) {
                    audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        target, AudioManager.FLAG_PLAY_SOUND
                    )
                }
            }
            AudioRingerState.originalVolume = null
            AudioRingerState.reducedVolume = null
        }
        // Undoes the headset listener and the transient audio focus that enterRtc requested.
        SystemInteractManager.instance.removeHeadsetListener(volumeListener)
        val interactManager = SystemInteractManager.instance
        interactManager.mAudioManager.abandonAudioFocus(interactManager.audioFocusListener)
        AudioManageFacade.getInstance().abandonAudioFocus()
        SystemServiceManager.instance.stopNotice()
        textureViewManager?.release()
        textureViewManager = null
        // Uses -1 as the key when there is no call id. stopAccepting starts the keep-alive only
        // for a callee.
        KeepAliveManager.getInstance().removeKeepAlive(rtcInfoManager.getCallId() ?: -1L)
        CallDurationTracker.reset()
        RtcLifecycle.getInstance()?.rtcManager = null

        // Each helper releases its own part: exception monitoring, call info, the notification,
        // and both polling tasks.
        exceptionManager.ensureRelease()
        rtcInfoManager.ensureRelease()
        callStatusManager.clearNotification()
        pollingManager.cancelCalleePolling()
        pollingManager.cancelCallerPolling()

        // Stops the state machine and drops it, so isRinging, isOnTheCall and similar checks start
        // from a missing engine.
        RtcEngineFacade.engine?.stop()
        RtcEngineFacade.engine = null
        callControl.release()

        // -1 marks that no session is running until the next enterRtc stores a real enterTime.
        setSessionStartTime(-1L)
        started.set(false)
        callStatusManager.preJoinRunnable = null
        // Capture has to stop before setLiveCore(null); after that, getLiveCore() returns null and
        // this call would do nothing.
        getLiveCore()?.stopVideoCapture()
        setLiveCore(null)
        setCounterCameraOff(false)
        currentRoomId = ""
        // Puts the incoming-call controller back to IDLE and then clears the mute, first-frame and
        // preview flags.
        IncomingManager.instance.incomingController.updateStatus(IncomingCallController.Status.IDLE)
        setLocalMuted(false)
        setFirstFrameRendered(false)
        setFirstFrameShown(false)
        setLocalPreviewing(false)
        setAudioState(false)
        isCounterUserMuteVideo = null
        CmdDispatcher.unregister(ringListener)
        MessageCheckerRegistry.primaryChecker.removeListener(userStatusListener)
        // Runs last, after every other reset, to end the RtcLifecycle that enterRtc may have
        // started.
        RtcLifecycle.onStop(null)
    }

    fun isCaller(): Boolean {
        return rtcInfoManager.isCaller()
    }

    private var isPutSuccess = false

    override fun isLocalPreviewing(): Boolean = isLocalPreviewing

    /**
     * Only stores the flag; no method in this class reads it back.
     */
    override fun setPutSuccessStatus(success: Boolean) {
        isPutSuccess = success
    }

    /**
     * Forwards to handleCallerReceiveAccept, which does nothing unless this side is the caller and
     * the engine is calling or ringing.
     */
    override fun callType(type: VoipType, byWs: Boolean, features: Long?) {
        handleCallerReceiveAccept(type, byWs, features)
    }

    /** The callee's poll for ONTHECALL stops once the server reported it. */
    override fun setCalleePolling(polling: Boolean) {
        // A true value does nothing here. Callee polling is started only by
        // startCalleePollingPull.
        if (!polling) {
            pollingManager.cancelCalleePolling()
        }
    }

    override fun isReceivedFromPush(): Boolean = PushCallChecker.getInstance().isFromPush()

    override fun getVibrator(): RtcVibrator = RtcVibrator.INSTANCE

    override fun getAudioServiceAccessor(): AudioServiceAccessor = SystemServiceManager.instance

    override fun getRtcSession(): Any = this

    // IRtcManager: the state of this side's call as the rest of the SDK asks for it.

    /** This side's uid in the RTC room: the signed-in user. */
    override val userId: String?
        get() = XrUserManager.getCurrentUserId().toString()

    /**
     * Returns false when there is no engine, because an is check on null is false.
     */
    override fun isRinging(): Boolean = RtcEngineFacade.engineState is RtcStateMachine.RingingState

    /**
     * Compares the current call id as a string with callId, and also requires the started flag and
     * a calling or ringing engine.
     */
    override fun isCalling(callId: String): Boolean =
        started.get() && rtcInfoManager.getCallId()?.toString() == callId && RtcEngineFacade.isCallingOrRinging()

    override fun isInCall(): Boolean = started.get() && RtcEngineFacade.isOnTheCall()

    /**
     * True from the start of release until the next enterRtc.
     */
    override fun isWaitToClose(): Boolean = isReleasing

    override fun isRtcReady(): Boolean = getLiveCore() != null

    override fun isActive(): Boolean = started.get()

    /**
     * Reports the same RTCERROR event, with both flags true, that LiveCoreListener reports for
     * live-core errors.
     */
    override fun onError(msg: String?) {
        XrLogger.log(tag = "XrRtcManager", msg = "onError $msg")
        reportVoipStatus(VoipStatusEvent(VoipStatus.RTCERROR, true, true))
    }

    // CallRenderer: what the call screen asks of the running call.

    override fun onFirstFrame() {
        setFirstFrameRendered(true)
    }

    /**
     * True from a successful enterRtc, which creates textureViewManager, until releaseManager
     * clears it.
     */
    override val isShowing: Boolean
        get() = textureViewManager != null

    override fun isReady(): Boolean = started.get() && getLiveCore() != null

    /**
     * Neither this method nor setTitle changes any state; both only add a line to callControl's
     * log.
     */
    override fun updateStatus(active: Boolean, durationMs: Long, inviteStatus: String?) {
        callControl.appendLog("status active=$active, duration=$durationMs, invite=$inviteStatus")
    }

    override fun setTitle(title: String?) {
        callControl.appendLog("title $title")
    }

    /**
     * Keeps the mute flag and the live core in step; local audio is enabled exactly when muted is
     * false.
     */
    override fun setMuted(muted: Boolean) {
        setLocalMuted(muted)
        getLiveCore()?.enableLocalAudio(!muted)
    }

    override fun setCameraEnabled(enabled: Boolean) {
        setLocalVideoEnabled(enabled)
    }

    override fun setSpeakerOn(speaker: Boolean) {
        callStatusManager.setSpeakerphoneOn(speaker)
    }

    override var isVideoShown: Boolean = true

    /**
     * The live-core preview is paused while video is hidden and resumed when it is shown again.
     * onStop uses this to hide the video.
     */
    override fun setVideoVisible(videoShown: Boolean) {
        isVideoShown = videoShown
        getLiveCore()?.pauseLiveCorePreview(!videoShown)
    }

    /**
     * Null never matches. Otherwise the id matches if it equals the caller or the callee uid as a
     * string.
     */
    override fun containsUser(userId: String?): Boolean =
        userId != null && (userId == rtcInfoManager.getCallerUid()?.toString() || userId == rtcInfoManager.getCalleeUid()?.toString())

    override fun onStop() {
        setVideoVisible(false)
    }

    override fun getDurationMillis(): Long? = rtcInfoManager.getTalkDuration()

    override fun release() {
        tryRelease()
    }

    /**
     * True when the session has been entered and release is marked as delayed. tryRelease then
     * returns without releasing.
     */
    override fun canRelease(): Boolean {
        return hasEntered() && isReleaseDelayed()
    }

    override fun acceptIncoming() {
        callStatusManager.accept()
    }

    /**
     * Only refreshes the call view through callControl.
     */
    override fun stopDialing() {
        callControl.viewManager.refresh()
    }

    /**
     * Only flips which side is small. The new layout is applied the next time attachTextureViews
     * runs.
     */
    override fun switchTextureView() {
        textureViewManager?.let { vcTextureViewManager ->
            vcTextureViewManager.isRemoteSmall = !vcTextureViewManager.isRemoteSmall
        }
    }

    /**
     * Chooses the floating-window layout or the full-screen layout, depending on
     * rtcInfoManager.isFloatWindow.
     */
    override fun attachTextureViews() {
        if (rtcInfoManager.isFloatWindow) {
            requireAttachWindow()
        } else {
            requireAttachDetail()
        }
    }

    /**
     * Before the call is on, only the local view is shown and removed from the proxy. During the
     * call, the AVERAGE layout shows both views and passes them to updateViews only when both
     * exist. Any other layout removes the local view when the remote is small, and the remote view
     * otherwise. If the view it needs is missing, it returns without doing anything.
     */
    private fun requireAttachWindow() {
        textureViewManager?.let { vcTextureViewManager ->
            val isOn = rtcInfoManager.isOn()
            if (isOn) {
                if (ScreenConfig.layoutMode == AvCallPreviewManager.LayoutMode.AVERAGE) {
                    val localView = vcTextureViewManager.localPreviewDelegate?.currentView
                    val remoteView = vcTextureViewManager.remotePreviewDelegate?.currentView
                    if (localView != null) {
                        DimenUtils.showView(localView)
                    }
                    if (remoteView != null) {
                        DimenUtils.showView(remoteView)
                    }
                    if (remoteView != null && localView != null) {
                        vcTextureViewManager.rtcViewProxy.updateViews(
                            localView,
                            remoteView,
                            vcTextureViewManager.isRemoteSmall
                        )
                    }
                } else {
                    if (vcTextureViewManager.isRemoteSmall) {
                        val localView =
                            vcTextureViewManager.localPreviewDelegate?.currentView ?: return
                        DimenUtils.showView(localView)
                        vcTextureViewManager.rtcViewProxy.removeView(localView)
                    } else {
                        val remoteView =
                            vcTextureViewManager.remotePreviewDelegate?.currentView ?: return
                        DimenUtils.showView(remoteView)
                        vcTextureViewManager.rtcViewProxy.removeView(remoteView)
                    }
                }
            } else {
                val localView = vcTextureViewManager.localPreviewDelegate?.currentView ?: return
                DimenUtils.showView(localView)
                vcTextureViewManager.rtcViewProxy.removeView(localView)
            }
        }
    }

    /**
     * During the call, isRemoteSmall decides which view is handed to proxy.showView and which is
     * set invisible. Example: with isRemoteSmall true, the local view goes to showView and the
     * remote view gets setViewVisible(false). Before the call is on, only the local view is shown.
     */
    private fun requireAttachDetail() {
        textureViewManager?.let { vcTextureViewManager ->
            val isOn = rtcInfoManager.isOn()
            if (isOn) {
                val showView: View?
                val hideView: View?
                val localView = vcTextureViewManager.localPreviewDelegate?.currentView
                val remoteView = vcTextureViewManager.remotePreviewDelegate?.currentView
                if (vcTextureViewManager.isRemoteSmall) {
                    showView = remoteView
                    hideView = localView
                } else {
                    showView = localView
                    hideView = remoteView
                }
                if (showView != null) {
                    DimenUtils.showView(showView)
                }
                if (hideView != null) {
                    DimenUtils.showView(hideView)
                }
                if (hideView != null) {
                    vcTextureViewManager.rtcViewProxy.showView(hideView)
                }
                if (showView != null) {
                    vcTextureViewManager.rtcViewProxy.setViewVisible(showView, false)
                }
            } else {
                val localView =
                    vcTextureViewManager.localPreviewDelegate?.currentView ?: return
                DimenUtils.showView(localView)
                vcTextureViewManager.rtcViewProxy.showView(localView)
            }
        }
    }

    override fun getLiveCore(): IXRLiveCore? {
        return liveCore
    }

    override fun setCallBeginTime(callBeginTime: Long) {
        this.callBeginTime = callBeginTime
    }

    /**
     * Every status report made in this class ends up in reportManager.notifyStatus.
     */
    override fun reportVoipStatus(reportData: VoipStatusEvent) {
        reportManager.notifyStatus(reportData)
    }

    /**
     * Handles an accept on the caller side. It returns at once unless this side is the caller and
     * the engine is calling or ringing. If the camera was off, it starts the call right away and
     * shows the callee's avatar. A call with the camera on reaches the on-the-call state later, in
     * onUserMuted, when the first video frame arrives.
     */
    fun handleCallerReceiveAccept(type: VoipType?, isNet: Boolean, features: Long?) {
        XrLogger.log(
            tag = "XrRtcManager",
            msg = "handleCallerReceiveAccept, type=$type, isVideo=${rtcInfoManager.isVideo()}, isCaller=${isCaller()}, cameraOff=${getRtcInfo().isCameraOff()}, isCalling()=${RtcEngineFacade.isCallingOrRinging()}, byWs=$isNet, new features= ${features}," +
                "current features = ${rtcInfoManager.getVoipInfo()?.feature}, isReceiveFirstAudioFrame=${RtcLifecycle.getInstance()?.getPreloadController()?.isPreJoin}"
        )

        if (!isCaller()) {
            return
        }
        if (!RtcEngineFacade.isCallingOrRinging()) {
            return
        }
        // Stores the features that arrived with the accept and stops reacting to ringer changes
        // before the call begins.
        rtcInfoManager.setCallFeatures(features)
        enterCallMode(type == VoipType.VOIP_TYPE_VIDEO)
        XrRtcMonitorHelper.callerReceiveAcceptTime = System.currentTimeMillis()
        if (rtcInfoManager.isCameraOff()) {
            joinChannel()
            switchToOnTheCall()
            try {
                // Uses toImUid from the voip info when present, otherwise the stored user id. Any
                // exception is logged and swallowed, so the accept reports below still run.
                startAudioPreview(false, rtcInfoManager.getVoipInfo()?.toImUid ?: rtcInfoManager.getUserId().toLong(), null)
            } catch (e: Exception) {
                XrLogger.log(tag = "XrRtcManager", msg = "handleCallerReceiveAccept, met exception=${Log.getStackTraceString(e)}")
            }
            XrRtcMonitorHelper.reportCounterpartAccept(
                rtcInfoManager.getRoomId(),
                XrRtcMonitorHelper.getRoleName(isCaller()),
                "new_audio",
                "1"
            )
            // Runs only when the preload controller reports a pre-join. isCaller() is always true
            // after the guard above, so the duration counts from callStartTime. Example:
            // callStartTime 1_000 and now 4_200 give 3_200 ms, cut to an Int.
            if (RtcLifecycle.getInstance()?.getPreloadController()?.isPreJoin == true) {
                XrRtcMonitorHelper.reportJoinRoom(
                    rtcInfoManager.getRoomId(),
                    (System.currentTimeMillis() - if (isCaller()) {
                        XrRtcMonitorHelper.callStartTime
                    } else {
                        XrRtcMonitorHelper.firstFrameTime
                    }).toInt(),
                    getChatType(),
                    if (isCaller()) {
                        "caller"
                    } else {
                        "callee"
                    },
                    "new_audio",
                    XrRtcMonitorHelper.toFlag(PreJoinRoomChecker.supportsPreJoinRoom(rtcInfoManager.getVoipInfo()))
                )
                // Makes isRemotePreviewing true, because camera-off calls read the
                // first-frame-shown flag.
                setFirstFrameShown(true)
            }
        }
    }

    override fun setConnectElapsedTime(connectElapsedTime: Long?) {
        this.connectElapsedTime = connectElapsedTime
    }

    abstract fun handleRtcEvent(event: Any)

    fun recordStage(stage: String) {
        eventTracker?.recordJoinStage(stage)
    }

    fun setReleaseDelayed(releaseDelayed: Boolean) {
        this.releaseDelayed = releaseDelayed
    }

    /**
     * The runnable picks one of two paths for each side. If a preview slot is already active it
     * switches that slot to avatar mode, since the second argument is false. Otherwise it inflates
     * an avatar and attaches it: locally to the first slot when the state is 0 and to the second
     * slot otherwise; remotely to the remote slot when the state is 0 and to the local slot
     * otherwise.
     */
    override fun startAudioPreview(isLocal: Boolean, userId: Long, secUid: String?) {
        XrLogger.log(
            msg = "XrRtcManager, startAudioPreview, isLocal=$isLocal, isDouyin=${PlatformChecker.isDouyin()}"
        )
        // Avatar previews apply only when PlatformChecker.isDouyin(). Elsewhere this is a no-op.
        if (!PlatformChecker.isDouyin()) {
            return
        }
        runOnMainThread {
            if (isLocal) {
                if (textureViewManager?.isLocalPreviewActive() == true) {
                    textureViewManager?.switchPreviewView(true, false)
                } else {
                    val avatarView = createAvatarView(userId, secUid, true)
                    DimenUtils.showView(avatarView)
                    if (textureViewManager?.getLocalPreviewState() == 0) {
                        textureViewManager?.onAttachLocalView(avatarView)
                    } else {
                        textureViewManager?.onAttachSecondLocalView(avatarView)
                    }
                }
            } else {
                if (textureViewManager?.isRemotePreviewActive() == true) {
                    textureViewManager?.switchPreviewView(false, false)
                } else {
                    val avatarView = createAvatarView(userId, secUid, false)
                    DimenUtils.showView(avatarView)
                    if (textureViewManager?.getRemotePreviewState() == 0) {
                        textureViewManager?.attachRemoteView(avatarView)
                    } else {
                        textureViewManager?.onAttachLocalView(avatarView)
                    }
                }
            }
        }
    }

    /**
     * Returns true on failure and false on success. A failed initLiveCore returns before any
     * per-session state is reset, so started stays false and no listener is registered.
     */
    fun enterRtc(
        rtcEnterData: OnlineStatusInfo,
        lifecycleOwner: LifecycleOwner
    ): Boolean {
        // VoipInfoStore is filled here only when no RtcLifecycle instance exists. releaseManager
        // always clears it. A caller has no voip info before its put; the put's answer fills it.
        if (RtcLifecycle.getInstance() == null) {
            RtcLifecycle.onStart(rtcEnterData.voipInfo ?: VoipInfoV2())
        }
        // When a live core is already set, initLiveCore returns false at once and setup continues
        // with that existing core.
        if (initLiveCore(rtcEnterData, lifecycleOwner)) {
            return true
        }

        // Resets the per-session fields. connectElapsedTime stays null until the caller connects,
        // and sessionStartTime takes the entry time that stopOnTheCall's time_gap is measured
        // from.
        isReleasing = false
        setReleaseDelayed(false)
        setEntered(false)
        setCounterCameraOff(false)
        setCallBeginTime(0L)
        setConnectElapsedTime(null)
        setSessionStartTime(rtcEnterData.enterTime)
        textureViewManager = RtcTextureViewController(callControl)
        MessageCheckerRegistry.primaryChecker.addListener(userStatusListener)
        CmdDispatcher.register(ringListener)
        val interactManager = SystemInteractManager.instance
        // Requests transient focus on the music stream; releaseManager abandons it.
        interactManager.mAudioManager.requestAudioFocus(
            interactManager.audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
        SystemInteractManager.instance.addHeadsetListener(volumeListener)
        RingerModeMonitor.addListener(ringModeListener)
        // 监控电话
        exceptionManager.startMonitorPhone()

        // A fresh info object is published to RtcLifecycle, so both sides use the same instance
        // for this call.
        rtcInfoManager = RtcManager2()
        rtcInfoManager.initWith(rtcEnterData)
        RtcLifecycle.getInstance()?.rtcManager = rtcInfoManager
        callStatusManager.isCameraOn = false
        // The notification is marked as video only for a video call whose callMode is 0.
        callStatusManager.showCallingNoti(rtcEnterData.conversationId, rtcEnterData.isVideo && rtcEnterData.callMode == 0)

        // Any engine left over is dropped and replaced with a new state machine, and
        // RtcEngineFacade.listener is pointed at this object.
        if (RtcEngineFacade.engine != null) {
            RtcEngineFacade.engine = null
        }
        RtcEngineFacade.engine = RtcStateMachine(RtcEngineListenerProxy())
        RtcEngineFacade.listener = this
        CallDurationTracker.reset()
        XrLogger.log(tag = "XrRtcManager", msg = "RtcManager init success $rtcEnterData")
        // Set last, so isActive, isReady and isInCall become true only after the setup above has
        // completed.
        started.set(true)
        return false
    }

    /**
     * Returns true on failure. If the room id's hash is in invalidRoomIds, it fails without
     * touching the live core. If the preload controller is missing or returns no core, core!!
     * throws, the exception is caught and reported through ExceptionMonitor, and the method
     * returns true. The same happens if the core cannot be cast to LifecycleObserver.
     */
    private fun initLiveCore(rtcEnterData: OnlineStatusInfo, lifecycleOwner: LifecycleOwner): Boolean {
        return try {
            if (getLiveCore() != null) {
                return false
            }
            eventTracker = JoinRoomTracker(
                rtcEnterData.isCaller,
                rtcEnterData.isVideo,
                System.currentTimeMillis(),
                getChatType()
            )
            if (!rtcEnterData.roomId.isNullOrEmpty() && invalidRoomIds.contains(rtcEnterData.roomId?.hashCode() ?: 0)) {
                XrLogger.log(
                    rtcEnterData.roomId ?: "",
                    "XrRtcManager",
                    "initLiveCore error, roomId ${rtcEnterData.roomId} is invalidRoomId "
                )
                return true
            }

            val preloadCore = RtcLifecycle.getInstance()?.getPreloadController()?.getLiveCore(
                rtcEnterData.isCaller,
                rtcEnterData.isVideo,
                rtcEnterData.callMode == 1
            )?.apply {
                // The listener is registered before setLiveCore, and the core is added as an
                // observer of the caller's lifecycle.
                registerLiveCoreListener(liveCoreListener)
                lifecycleOwner.lifecycle.addObserver(this as LifecycleObserver)
            }

            setLiveCore(preloadCore)
            val core = getLiveCore()
            liveCoreWrapper = RtcMediaManager(core!!)
            eventTracker?.recordJoinStage("init_livecore_engine")
            false
        } catch (e: Throwable) {
            ExceptionMonitor.ensureNotReachHere(e)
            XrLogger.log(
                rtcEnterData.roomId ?: "",
                "XrRtcManager",
                "initLiveCore error, liveCores init exception ${e.message}"
            )
            true
        }
    }

    override fun getRtcInfo(): RtcInfo {
        return rtcInfoManager
    }

    /**
     * Empty ids are ignored. Once an id is added, isRoomIdValid is false for it and initLiveCore
     * refuses it.
     */
    override fun addInvalidRoomId(roomId: String) {
        if (roomId.isNotEmpty()) {
            invalidRoomIds.add(roomId.hashCode())
            XrLogger.log(tag = "XrRtcManager", msg = "addInValidRoomId $roomId")
        }
    }

    override fun setEntered(isEntered: Boolean) {
        this.isEntered = isEntered
    }

    /**
     * On the main thread, a local request switches an active slot to video or builds the local
     * preview. A remote request changes something only when the remote slot is already active. In
     * the other case the remote video view is attached by onUserMuted.
     */
    fun startVideoPreview(isLocal: Boolean, userId: Long, secUid: String?) {
        runOnMainThread {
            XrLogger.log(
                msg = "XrRtcManager, startVideoPreview, isLocal=$isLocal, " +
                    "canLocalPreviewChange()=${textureViewManager?.isLocalPreviewActive()}," +
                    "canRemotePreviewChange()=${textureViewManager?.isRemotePreviewActive()}"
            )
            if (isLocal) {
                if (textureViewManager?.isLocalPreviewActive() == true) {
                    textureViewManager?.switchPreviewView(true, true)
                } else {
                    showLocalPreview()
                }
            } else {
                if (textureViewManager?.isRemotePreviewActive() == true) {
                    textureViewManager?.switchPreviewView(false, true)
                }
            }
        }
    }

    override fun getCallControl(): CallManager {
        return callControl
    }

    override fun setCounterCameraOff(isCounterCameraOff: Boolean) {
        this.isCounterCameraOff = isCounterCameraOff
    }

    /**
     * Null is never valid. Otherwise the check is by hash, the same way addInvalidRoomId stores
     * ids.
     */
    override fun isRoomIdValid(roomId: String?): Boolean {
        return roomId != null && !invalidRoomIds.contains(roomId.hashCode())
    }

    override fun getCallStatusManager(): CallActions {
        return callStatusManager
    }

    fun setLocalMuted(isLocalMuted: Boolean) {
        this.isLocalMuted = isLocalMuted
    }

    override fun getCallInterface(): CallRenderer {
        return this
    }

    fun setFirstFrameRendered(isFirstFrameRendered: Boolean) {
        this.isFirstFrameRendered = isFirstFrameRendered
    }

    override fun getReportManager(): RtcReporter {
        return reportManager
    }

    override fun setFirstFrameShown(isFirstFrameShown: Boolean) {
        this.isFirstFrameShown = isFirstFrameShown
    }

    override fun getExceptionManager(): ExceptionApi {
        return exceptionManager
    }

    override fun setLocalPreviewing(isLocalPreviewing: Boolean) {
        this.isLocalPreviewing = isLocalPreviewing
    }

    /**
     * Stops reacting to ringer-mode changes and reports the accept as video or voice.
     */
    fun enterCallMode(isVideo: Boolean) {
        RingerModeMonitor.removeListener(ringModeListener)
        reportManager.onAccepted(isVideo)
    }

    override fun hasEntered(): Boolean {
        return isEntered
    }

    /**
     * Acts only for a callee on a video call that started with the camera off, and only once the
     * engine is accepted. It stops callee polling, treats the uid parsed from the conversation id
     * as the other party, and shows that party's avatar as the remote preview. byWS is only
     * logged.
     */
    fun handleCalleeReceiveOnTheCall(byWS: Boolean) {
        XrLogger.log(
            tag = "XrRtcManager",
            msg = "handleCalleeReceiveOnTheCalll, isCaller=${isCaller()}, rtcInfoManager.isVideoCall()=${rtcInfoManager.isVideoCall()}, item?.call_info?.camera_off=${rtcInfoManager.isCameraOff()}, isDouyin=${PlatformChecker.isDouyin()}, XrRtcStateMachine.isAccepted()=${RtcEngineFacade.isAccepted()}, byWs=$byWS "
        )
        if (!isCaller() && rtcInfoManager.isVideo() && rtcInfoManager.isCameraOff() && RtcEngineFacade.isAccepted()) {
            pollingManager.cancelCalleePolling()
            val fromUid = UidUtils.parseUid(rtcInfoManager.getConversationId())
            val fromSecUid = rtcInfoManager.getVoipInfo()?.individual?.from_sec_user_id
            XrLogger.log(
                tag = "XrRtcManager",
                msg = "handleCalleeReceiveOnTheCalll, fromUid=$fromUid, fromSecUid=$fromSecUid"
            )
            enterCallMode(true)
            switchToOnTheCall()
            try {
                startAudioPreview(false, fromUid, fromSecUid)
            } catch (e: Exception) {
                XrLogger.log(
                    tag = "XrRtcManager",
                    msg = "startCalleePollingPull, startAudioPreview, met exception=${Log.getStackTraceString(e)}"
                )
            }
        }
    }

    override fun isAudioMutedState(): Boolean {
        return isAudioMuted
    }

    /**
     * Stores micOn into isAudioMuted unchanged.
     */
    fun setAudioState(micOn: Boolean) {
        setAudioMuted(micOn)
    }

    override fun isCounterCameraOffState(): Boolean {
        return isCounterCameraOff
    }

    /**
     * Updates the camera state first. Enabling starts capture and then unmutes the stream;
     * disabling stops capture and then mutes it.
     */
    override fun setLocalVideoEnabled(isEnable: Boolean) {
        rtcInfoManager.updateCameraState(isEnable, false)
        if (isEnable) {
            getLiveCore()?.startVideoCapture()
            getLiveCore()?.muteLocalVideoStream(false)
        } else {
            getLiveCore()?.stopVideoCapture()
            getLiveCore()?.muteLocalVideoStream(true)
        }
    }

    fun isLocalMutedState(): Boolean {
        return isLocalMuted
    }

    override fun getCallBeginTime(): Long {
        return callBeginTime
    }

    /**
     * Starts this device's own preview, since both calls pass isLocal as true, using the signed-in
     * user's uid. toLong throws if that uid is not numeric. Without a secUid it returns on Douyin
     * and uses an empty string elsewhere.
     */
    override fun startRemotePreview(isVideo: Boolean) {
        val uidText = XrUserManager.getCurrentUser().userId
        if (uidText != null) {
            val uid = uidText.toLong()
            val secUid = XrUserManager.getCurrentUser().secUid ?: if (PlatformChecker.isDouyin()) {
                return
            } else {
                ""
            }
            if (isVideo) {
                startVideoPreview(true, uid, secUid)
                return
            }
            startAudioPreview(true, uid, secUid)
        }
    }

    override fun getConnectElapsedTime(): Long? {
        return connectElapsedTime
    }

    override fun getSessionStartTime(): Long {
        return sessionStartTime
    }

    override fun isFirstFrameRenderedState(): Boolean {
        return this.isFirstFrameRendered
    }

    override fun getCallConnectTime(): Long? {
        return getConnectElapsedTime()
    }

    /**
     * Acts only when the engine is not yet on the call, so a repeated call has no effect. It
     * notifies the engine and seeds isCounterUserMuteVideo from the camera-off flag.
     */
    fun switchToOnTheCall() {
        XrLogger.log(
            tag = "XrRtcManager",
            msg = "switch to OnTheCall status, isCaller=${isCaller()}, currentStatus=${RtcEngineFacade.engineState?.label}," +
                "supportOpenCloseCamera=${PreJoinSupport.supportPreJoinRoom(rtcInfoManager.getVoipInfo())}, update isCounterUserMuteVideo=${rtcInfoManager.isCameraOff()}"
        )
        if (!RtcEngineFacade.isOnTheCall()) {
            RtcEngineFacade.notifyEngineStarted()
            isCounterUserMuteVideo = rtcInfoManager.isCameraOff()
        }
    }

    /**
     * Only for video calls with a live core. It reuses the delegate's view when that view is a
     * TextureView and otherwise creates a new one. The view goes to the first local slot when the
     * state is 0 and to the second slot otherwise.
     */
    fun showLocalPreview() {
        if (!rtcInfoManager.isVideoCall()) {
            return
        }
        val core = getLiveCore() ?: return
        val localView = textureViewManager?.localPreviewDelegate?.videoPreviewView as? TextureView
            ?: TextureView(XQContext.contextSecurity)
        localView.tag = "local view"
        core.startPreview(localView)
        DimenUtils.showView(localView)
        if (textureViewManager?.getLocalPreviewState() == 0) {
            textureViewManager?.onAttachLocalView(localView)
            return
        }
        textureViewManager?.onAttachSecondLocalView(localView)
    }

    /**
     * Calls that started with the camera off count the avatar shown at accept as previewing; all
     * other calls require a rendered first frame.
     */
    override fun isRemotePreviewing(): Boolean {
        return if (rtcInfoManager.isCameraOff()) {
            isFirstFrameShownState()
        } else {
            isFirstFrameRenderedState()
        }
    }

    /**
     * Callee only. When polling is enabled in config, the callee polling runnable is posted to the
     * main handler after a 2000 ms delay.
     */
    fun startCalleePollingPull() {
        XrLogger.log(
            tag = "XrRtcManager",
            msg = "startCalleePollingPull, isCaller=${rtcInfoManager.isCaller()}, RtcConfig.enableVoipPollingPull=${RtcConfig.enableVoipPollingPull()}"
        )
        if (rtcInfoManager.isCaller()) {
            return
        }
        if (RtcConfig.enableVoipPollingPull()) {
            XQContext.mainHandler.postDelayed(pollingManager.calleePollingRunnable, 2000L)
        }
    }

    /**
     * Only cancels caller polling.
     */
    fun joinChannel() {
        pollingManager.cancelCallerPolling()
    }

    /**
     * Only for a video call that did not start with the camera off. It selects camera device 1,
     * starts capture, and shows the local preview, all on the main thread.
     */
    fun showRtcView() {
        runOnMainThread {
            if (rtcInfoManager.isVideoCall() && !rtcInfoManager.isCameraOff()) {
                getLiveCore()?.setCameraDevice(1)
                getLiveCore()?.startVideoCapture()
                showLocalPreview()
            }
        }
    }

    /**
     * Only logs.
     */
    override fun stopRinging() {
        XrLogger.log(tag = "XrRtcManager", msg = "onRinging")
    }

    /**
     * Switches from the ringing notice to the ring that starTrring receives with the talk
     * duration, then shows the call view. The caller records its connect time and fires
     * onCallConnected; the callee starts the keep-alive that releaseManager removes.
     */
    override fun stopAccepting() {
        XrLogger.log(tag = "XrRtcManager", msg = "onConnected")
        SystemServiceManager.instance.stopNotice()
        SystemServiceManager.instance.startRing(rtcInfoManager.getTalkDuration())
        callControl.viewManager.show()
        if (isCaller()) {
            setConnectElapsedTime(SystemClock.elapsedRealtime() - getCallBeginTime())
            MayaServiceManager.getService(ICallEventService::class.java)
                .onCallConnected(CallConnectedEvent())
        }
        if (!isCaller()) {
            KeepAliveManager.getInstance().startKeepAlive(rtcInfoManager.getCallId() ?: -1L)
        }
    }

    /**
     * Resets the audio state and sets the call info's start and end time to the same moment. It
     * then logs vchat_start with time_gap equal to now minus the session start; for example, an
     * enterTime of 100_000 and a current time of 112_000 give 12_000. A failing put is swallowed,
     * so the event is logged with whatever fields were already added.
     */
    override fun stopOnTheCall() {
        XrLogger.log(tag = "XrRtcManager", msg = "onTheCall")
        SystemServiceManager.instance.apply {
            stopNotice()
            audioState.reset()
        }
        val currentTime = System.currentTimeMillis()
        rtcInfoManager.getCallInfo().startTime = currentTime
        rtcInfoManager.getCallInfo().endTime = currentTime
        callControl.viewManager.refresh()
        val conversationId = rtcInfoManager.getConversationId()
        val roomId = rtcInfoManager.getRoomId()
        val isVideoCall = rtcInfoManager.isVideoCall()
        val now = System.currentTimeMillis()
        val sessionStart = getSessionStartTime()
        val startEvent = JSONObject()
        try {
            startEvent.put("conversation_id", conversationId)
            startEvent.put("room_id", roomId)
            startEvent.put("vchat_type", if (isVideoCall) "video" else "voice")
            startEvent.put("time_gap", now - sessionStart)
        } catch (e: Throwable) {
        }
        XrLogger.i("RtcEventUtil", "vchat_start $startEvent")
        callStatusManager.notifyPeerWithNoticeBroadcast(VoipStatus.ONTHECALL)
        // For a callee, CallDurationTracker.currentTime() is called only when the matching
        // timestamp is positive: participantTimestamp for video calls and reserveTs for voice
        // calls.
        if (!isCaller()) {
            if (rtcInfoManager.isVideoCall()) {
                if (CallDurationTracker.participantTimestamp > 0L) {
                    CallDurationTracker.currentTime()
                }
            } else {
                if (CallDurationTracker.reserveTs > 0L) {
                    CallDurationTracker.currentTime()
                }
            }
        }

        // The network listener starts only once the call is on.
        exceptionManager.initNetworkListener()
    }

    /**
     * Returns without releasing when canRelease is true. Otherwise, on the UI thread, it clears
     * the monitor's cache and timestamps and runs releaseManager only if no release is in
     * progress.
     */
    override fun tryRelease() {
        XrLogger.log(tag = "XrRtcManager", msg = " try releaseManager")
        if (canRelease()) {
            XrLogger.log(
                tag = "XrRtcManager",
                msg = "releaseManager delay ${hasEntered()} ${isReleaseDelayed()}"
            )
            return
        }
        DimenUtils.runOnUiThread {
            XrRtcMonitorHelper.eventCache.clear()
            XrRtcMonitorHelper.waitingTime = 0L
            XrRtcMonitorHelper.firstFrameTime = 0L
            XrRtcMonitorHelper.callStartTime = 0L
            if (!isReleasing) {
                isReleasing = true
                releaseManager()
            }
        }
    }

    /**
     * Requests only mixed frames, through the three want methods, and passes each frame to the
     * screen-record audio capturer when one exists. If there is no capturer, frames are dropped.
     */
    class AudioFrameObserver : Client.IAudioFrameObserver {
        override fun onRecordAudioFrame(byteAudioFrame: ByteBuffer?, samples: Int, sampleRate: Int, channels: Int, timestamp: Long) {
        }

        override fun onPlaybackAudioFrame(byteAudioFrame: ByteBuffer?, samples: Int, sampleRate: Int, channels: Int, timestamp: Long) {
        }

        override fun onMixedAudioFrame(
            byteAudioFrame: ByteBuffer?,
            samples: Int,
            sampleRate: Int,
            channels: Int,
            timestamp: Long
        ) {
            ScreenRecordManager.audioCapturer?.feedData(byteAudioFrame)
        }

        override fun wantPlaybackAudioFrame(): Boolean {
            return false
        }

        override fun wantRecordAudioFrame(): Boolean {
            return false
        }

        override fun wantMixedAudioFrame(): Boolean {
            return true
        }

    }

    /**
     * Handles server status pushes. A status is acted on only when it is non-null and its room id
     * equals the current room. Each terminal status is sent to a different RtcEngineFacade report
     * method. UNAVAILABLE goes straight to reportVoipStatus when no engine exists.
     */
    inner class StatusChangeListener : CallRouter.CallListener {

        override fun onCallStatus(
            roomId: String,
            conversationId: String,
            type: VoipType?,
            status: VoipStatus?,
            isRecord: Boolean?,
            features: Long?
        ) {
            val flag =
                "onStatusChange = $status, type = $type, isRecord = $isRecord, isCaller=${isCaller()}"
            XrLogger.log(roomId, "XrRtcManager", flag)
            if (status != null && roomId == rtcInfoManager.getRoomId()) {
                val inputForStateMachine = VoipStatusEvent(status, false, false)
                when {
                    status == VoipStatus.TERMINATED -> {
                        RtcEngineFacade.reportError(inputForStateMachine)
                    }
                    status == VoipStatus.CANCELLED -> {
                        RtcEngineFacade.reportData(inputForStateMachine)
                    }
                    status == VoipStatus.REFUSED -> {
                        RtcEngineFacade.reportWarning(inputForStateMachine)
                    }
                    status == VoipStatus.UNAVAILABLE -> {
                        if (RtcEngineFacade.engine != null) {
                            RtcEngineFacade.reportInfo(inputForStateMachine)
                        } else {
                            reportVoipStatus(inputForStateMachine)
                        }
                    }
                    status == VoipStatus.OCCUPIED -> {
                        RtcEngineFacade.reportStats(inputForStateMachine)
                    }
                    // Only outside Douyin, and only once RtcFeatureManager calls back, are the
                    // features passed to the view.
                    status == VoipStatus.ONTHECALL || status == VoipStatus.ACCEPTED -> {
                        if (!PlatformChecker.isDouyin()) {
                            RtcFeatureManager.instance.refreshOnTheCallState(features) {
                                callControl.viewManager.setFeature(features)
                            }
                        }
                    }
                }
                // An ACCEPTED push on the caller side goes through the same path as callType, with
                // byWs set to true.
                if (status == VoipStatus.ACCEPTED && isCaller()) {
                    handleCallerReceiveAccept(type, true, features)
                }
                // On ONTHECALL, a callee whose call started with the camera off takes the avatar
                // path. A caller only stores the new features.
                if (status == VoipStatus.ONTHECALL) {
                    if (!isCaller()) {
                        if (getRtcInfo().isCameraOff()) {
                            handleCalleeReceiveOnTheCall(true)
                        }
                    } else {
                        rtcInfoManager.setCallFeatures(features)
                    }
                }
                callControl.appendLog("onStatusChange $status, type $type")
            }
            // Applied to any matching push while the call is on, whether or not status is null.
            if (roomId == rtcInfoManager.getRoomId() && rtcInfoManager.isOn() && isRecord != null) {
                callControl.viewManager.setRecord(isRecord)
            }
        }

    }

    /**
     * Turns live-core callbacks into state changes and views. Errors become RTCERROR reports,
     * joins and first frames move the call onto the call, and leaves become TERMINATED.
     */
    inner class LiveCoreListener : IXrLiveCoreListener {
        override fun onLiveCoreEvent(level: Int, module: Int, code: Long, msg: String, vararg ext: Any?) {
            super.onLiveCoreEvent(level, module, code, msg, *ext)
            XrLogger.log(tag = "XrRtcManager", msg = "liveCore onError $level,$module,$msg")
            // The one event that is not reported is level 0 with code 1304 while the info's flag
            // is on. Every other event is reported as RTCERROR.
            if (level == 0 && code.toInt() == 1304 && rtcInfoManager.isFlagOn()) {
                return
            }
            reportVoipStatus(VoipStatusEvent(VoipStatus.RTCERROR, true, true))
        }

        override fun onLiveCoreInfo(liveCoreInfo: LiveCoreInfo) {
            super.onLiveCoreInfo(liveCoreInfo)
            handleRtcEvent(XRLiveCoreDebugInfo(liveCoreInfo))
        }

        /**
         * For voice calls a join is enough to start the call: interact audio is unmuted, the call
         * counts as rendered, the engine is notified, and the call switches on. Video calls ignore
         * the join here.
         */
        override fun onUserJoined(userName: String, coreUser: CoreUser) {
            super.onUserJoined(userName, coreUser)
            XrLogger.log(msg = "onUserJoined userName:{${userName}}, isVideo = ${rtcInfoManager.isVideo()}")
            if (!rtcInfoManager.isVideo()) {
                getLiveCore()?.setInteractMute(false)
                setFirstFrameRendered(true)
                RtcEngineFacade.notifyEngineStarted()
                enterCallMode(false)
                switchToOnTheCall()
            }
        }

        /**
         * Runs only on Douyin, once the call is on, and only for a value that differs from the
         * stored one. Example: with a stored value of true, a true event is dropped, while a false
         * event stores false and switches the remote side to video. A true value shows a toast and
         * the avatar. A null userName uses 0; a non-numeric one throws.
         */
        override fun onUserAudioChanged(userName: String?, isEnable: Boolean) {
            XrLogger.log(
                tag = "XrRtcManager",
                msg = "liveCore onUserMuteVideo, uid=$userName, muted=$isEnable, isCounterUserMuteVideo=$isCounterUserMuteVideo, isCaller=${rtcInfoManager.isCaller()}, XrRtcStateMachine.isOnCall()=${RtcEngineFacade.isOnTheCall()}, isDouyin=${PlatformChecker.isDouyin()}"
            )
            if (!PlatformChecker.isDouyin()) {
                return
            }
            if (!RtcEngineFacade.isOnTheCall()) {
                // 只有开始通话后才能接收这个回调
                return
            }
            if (isEnable == isCounterUserMuteVideo) {
                return
            }
            isCounterUserMuteVideo = isEnable
            if (isEnable) {
                ToastUtils.showToast(R.string.xr_toast_user_close_camera)
                startAudioPreview(false, userName?.toLong() ?: 0L, null)
                return
            }
            startVideoPreview(false, userName?.toLong() ?: 0L, null)
        }

        override fun onUserVideoChanged(userName: String, isEnable: Boolean, texture: Int, rotation: Int) {
            super.onUserVideoChanged(userName, isEnable, texture, rotation)
        }

        /**
         * On start, the join-timeout runnable is removed so the timeout no longer fires, and
         * pushing the stream begins.
         */
        override fun onLiveCoreStart() {
            XrLogger.log(tag = "XrRtcManager", msg = "liveCore onStartInteractSuccess")
            rtcInfoManager.getRoomId()
            eventTracker?.recordJoinStage("end_join_room")
            XQContext.mainHandler.removeCallbacks(exceptionManager.getJoinTimeoutRunnable())
            callStatusManager.startPushStream()
            // The call's mixed audio goes to a screen recording's capturer, in the call's audio format.
            val audioConfig = MayaServiceManager.getService(IXrSettings::class.java).getLiveCoreConfig()
            getLiveCore()?.registerAudioFrameObserver(audioConfig.audioSampleHZ, audioConfig.audioChannel, audioFrameObserver)
        }

        override fun onUserLeft(userName: String, coreUser: CoreUser) {
            super.onUserLeft(userName, coreUser)
        }

        override fun onLiveCoreStop() {

        }

        /**
         * Acts as the first remote video frame. For a video call that started with the camera on,
         * it marks the call rendered, reports the accept and join time, and switches the call on.
         * The caller's join time counts from waitingTime and the callee's from firstFrameTime. Any
         * texture view, whatever the call type, is then attached on the main thread, to the remote
         * slot when that state is 0 and to the local slot otherwise.
         */
        override fun onUserMuted(userName: String, coreUser: CoreUser) {
            XrLogger.log(
                tag = "XrRtcManager",
                msg = "liveCore onFirstVideoFrame userName: {${coreUser.name}}, textureView: ${coreUser.textureView},isVideo=${rtcInfoManager.isVideoCall()}, isInitCameraOff=${rtcInfoManager.isCameraOff()}"
            )

            if (rtcInfoManager.isVideoCall() && !rtcInfoManager.isCameraOff()) {
                setFirstFrameRendered(true)

                eventTracker?.recordJoinStage("first_frame_decode")

                XrRtcMonitorHelper.reportCounterpartAccept(
                    rtcInfoManager.getRoomId(),
                    XrRtcMonitorHelper.getRoleName(isCaller()),
                    XrRtcMonitorHelper.getRtcMediaType(rtcInfoManager.getVoipInfo()?.call_info),
                    "1"
                )
                XrRtcMonitorHelper.reportJoinRoom(
                    rtcInfoManager.getRoomId(),
                    (System.currentTimeMillis() - if (isCaller()) {
                        XrRtcMonitorHelper.waitingTime
                    } else {
                        XrRtcMonitorHelper.firstFrameTime
                    }).toInt(),
                    getChatType(),
                    if (isCaller()) {
                        "caller"
                    } else {
                        "callee"
                    },
                    XrRtcMonitorHelper.getRtcMediaType(rtcInfoManager.getVoipInfo()?.call_info),
                    XrRtcMonitorHelper.toFlag(PreJoinRoomChecker.supportsPreJoinRoom(rtcInfoManager.getVoipInfo()))
                )

                enterCallMode(true)
                switchToOnTheCall()
            }

            runOnMainThread {
                val view: View? = coreUser.textureView
                if (view != null) {
                    DimenUtils.showView(view)
                    if (textureViewManager?.getRemotePreviewState() == 0) {
                        textureViewManager?.attachRemoteView(view)
                    } else {
                        textureViewManager?.onAttachLocalView(view)
                    }
                }
            }
        }

        /**
         * Treated as a participant leaving. isSelf is true when the name equals the signed-in
         * user's id, and that flag is sent with the TERMINATED report.
         */
        override fun onUserUnmuted(userName: String, coreUser: CoreUser) {
            super.onUserUnmuted(userName, coreUser)
            XrLogger.log(
                tag = "XrRtcManager",
                msg = "liveCore onUserLeave userName:{$userName} ${RtcEngineFacade.engineState}"
            )
            val isSelf = userName == XrUserManager.getCurrentUserId().toString()
            // The leave is ignored when no call is running or the call has already ended
            val ignored = RtcEngineFacade.engine == null ||
                RtcEngineFacade.engine?.getState() is RtcStateMachine.TerminatedState ||
                RtcEngineFacade.engine?.getState() is RtcStateMachine.CanceledState ||
                RtcEngineFacade.engine?.getState() is RtcStateMachine.RefusedState ||
                RtcEngineFacade.engine?.getState() is RtcStateMachine.UnavailableState ||
                RtcEngineFacade.engine?.getState() is RtcStateMachine.OccupiedState
            if (!ignored) {
                reportVoipStatus(VoipStatusEvent(VoipStatus.TERMINATED, true, isSelf))
            }
        }

        override fun onLiveCoreError() {
            XrLogger.log(tag = "XrRtcManager", msg = "liveCore onConnectionInterrupted")
        }

        override fun onFirstFrame() {
            callControl.viewManager.show()
        }

        override fun onReconnect() {
            XrLogger.log(tag = "XrRtcManager", msg = "liveCore onConnectionLost")
        }

        /**
         * After a recovery, a tip is shown only when the current network type is MOBILE.
         */
        override fun onRecovered() {
            if (NetworkChangeListener.currentType(XQContext.contextSecurity) == NetworkType.MOBILE) {
                ToastUtils.showToastText(XQContext.contextSecurity.getString(R.string.xr_rtc_mobile_tip))
            }
        }

    }
}
