package com.bytedance.android.xr.business.push

import com.bytedance.android.xferrari.context.AppLifecycleManager
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.event.CallReporter
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.log.LogDelegate
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.common.phone.PhoneCallMonitor
import com.bytedance.android.xr.utils.SystemInteractManager
import com.bytedance.android.xr.utils.UidUtils
import com.bytedance.android.xr.xrsdk_api.XrSdkConfig
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.business.BannerManager.BannerScene
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.PushVoipContentV2
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import my.maya.core.service.registry.ServiceRegistry as ServiceManager
import org.json.JSONObject

/**
 * Subclasses supply getCallType(), which labels the chat type in every monitor event this class
 * sends.
 */
abstract class CallRouter {

    /**
     * Resolved on first use, so the service must be registered before any method here reads it.
     */
    protected val xrEnvApi: ChatService by lazy { ServiceManager.getService(ChatService::class.java) }
    private var primaryListener: CallListener? = null

    /**
     * mutableSetOf keeps insertion order, so listeners are called in the order they were added.
     */
    private val listeners: MutableSet<CallListener> = mutableSetOf()
    private val infoListeners: MutableSet<Any> = mutableSetOf()

    interface CallListener {
        fun onCallStatus(
            chatId: String,
            conversationId: String,
            voipType: VoipType?,
            status: VoipStatus?,
            isCalleeRecording: Boolean?,
            features: Long?
        )
    }

    /**
     * Adding a listener that is already registered does nothing, so it is never called twice.
     */
    fun addListener(listener: CallListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: CallListener) {
        listeners.remove(listener)
    }

    /**
     * Records an incoming call that was auto-declined because the user is busy. The answered,
     * ringing and connected flags are always "0", and the auto-decline and occupied flags are
     * always "1".
     */
    fun reportIncomingCall(
        pushVoipContentV2: PushVoipContentV2,
        sceneType: String,
        uiScene: String?,
        occupied: Boolean
    ) {
        val pairKey = UidUtils.buildUidKey(pushVoipContentV2.fromImUid, pushVoipContentV2.toImUid)
        val isVideo = pushVoipContentV2.type == VoipType.VOIP_TYPE_VIDEO.value
        // The scene depends on the configured banner style, not on what is on screen now.
        val scene = if (XrSdkConfig.isTopBannerStyle()) "app_top_banner" else "fullscreen"
        // topBannerScene is worked out from both the given uiScene and the service's current
        // scene.
        CallReporter.reportIncomingCall(
            isConnected = "0",
            isAnswered = "0",
            isAutoDecline = "1",
            isRinging = "0",
            isOccupied = "1",
            pairKey = pairKey,
            scene = scene,
            callId = pushVoipContentV2.callIdStr,
            topBannerScene = XrRtcEventHelper.getTopBannerScene(uiScene, ServiceManager.getService(ChatService::class.java).bannerScene),
            chatType = if (pushVoipContentV2.call_info?.call_type == CallType.Call_TYPE_MULT.value) "group" else "personal",
            mediaType = XrRtcMonitorHelper.getRtcMediaType(pushVoipContentV2.call_info),
            callMode = if (pushVoipContentV2.isInitCameraOff) "audio" else "video"
        )
        // The error codes are fixed for this auto-decline path. chatType comes from the subclass.
        XrRtcMonitorHelper.reportIncomingVoipEvent(
            result = "0",
            stage = "4",
            callId = pushVoipContentV2.callIdStr,
            chatType = getCallType(),
            role = "callee",
            mediaType = XrRtcMonitorHelper.getRtcMediaType(pushVoipContentV2.call_info),
            errorCode = "301",
            subErrorCode = "10000",
            isRetry = "0"
        )
        // video_call_auto_decline
        XrRtcEventHelper.reportCallDeclineJingLing(sceneType)
        // user manager
        XrUserManager.secUidCache[pushVoipContentV2.fromImUid] = pushVoipContentV2.fromSecondId ?: ""
        // The foreground flag is "0" when the app is in the foreground, and the keyguard flag is
        // "1" when the screen is locked.
        XrRtcMonitorHelper.reportRtcReceiveCall(
            pushVoipContentV2.callIdStr, "ws",
            if (AppLifecycleManager.getInstance().isAppForeground()) "0" else "1",
            if (SystemInteractManager.isKeyguardLocked()) "1" else "0",
            getCallType(),
            "callee",
            XrRtcMonitorHelper.getRtcMediaType(pushVoipContentV2.call_info),
            params = JSONObject().put("receive_scene", "business")
        )
    }


    /**
     * The primary listener, if set, hears first, then each registered listener. roomId is passed
     * on as chatId.
     */
    fun notifyCallStatus(
        roomId: String,
        conversationId: String,
        voipType: VoipType?,
        status: VoipStatus?,
        isCalleeRecording: Boolean?,
        features: Long?
    ) {
        primaryListener?.onCallStatus(
            roomId,
            conversationId,
            voipType,
            status,
            isCalleeRecording,
            features
        )
        // Adding or removing a listener from inside a callback breaks this iteration with
        // ConcurrentModificationException.
        listeners.forEach {
            it.onCallStatus(roomId, conversationId, voipType, status, isCalleeRecording, features)
        }
    }

    fun notifyVoipInfo(voipInfo: VoipInfoV2) {
        infoListeners.forEach {
        }
    }

    abstract fun getCallType(): String

    /**
     * A call state learned by pulling goes the way of its push; here only its info listeners hear
     * of it.
     */
    open fun check(voipInfo: VoipInfoV2) {
        notifyVoipInfo(voipInfo)
    }

    fun check(content: PushVoipContentV2) {
        check(VoipInfoV2(content.call_info, content.individual))
    }

    // Busy while a room is in use, a phone call is active, a live or XS scene is shown, or an incoming call is ringing
    fun isOccupied(): Boolean {
        // Read once, so the log line and the result use the same scene.
        val uiScene = xrEnvApi.bannerScene
        val phoneCallMonitor = PhoneCallMonitor(XQContext.contextSecurity)
        LogDelegate.i(
            tag = "XrRtcManager",
            msg = "reportOccupied, scene=$uiScene, hasUsed=${XrServices.roomService.hasUsed()}, waitToClose=${XrServices.rtcManager.isWaitToClose()}," +
                    "telephonyStatusMonitor.isInCall()=${phoneCallMonitor.isInCall()}, IncomingManager.instance.isRinging()=${IncomingManager.instance.isRinging()}"
        )
        // A room that is waiting to close does not make the user busy.
        return ((XrServices.roomService.hasUsed() && !XrServices.rtcManager.isWaitToClose()) ||
                uiScene == BannerScene.DY_LIVE_ANCHOR ||
                phoneCallMonitor.isInCall() ||
                uiScene == BannerScene.DY_LIVE_AUDIENCE || uiScene == BannerScene.DY_XS ||
                IncomingManager.instance.isRinging())
    }

    companion object
}
