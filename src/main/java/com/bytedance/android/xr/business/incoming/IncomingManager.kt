/*
 * Drives the callee side of a one-to-one call: an incoming ring becomes either an in-app top
 * banner (app in foreground) or a system notification (app in background). The code reports
 * ringing, unavailable, occupied and refused status, and tears everything down when the call ends.
 * onRing is the entry point. For the foreground path, startCalling queries the caller's profile
 * and, once it has a nickname and avatar, creates ringController and registers lifecycleCallbacks,
 * which re-show or drop the banner as activities resume. State shared across these paths is
 * callRoomId, roomId, enterFrom, cameraOff, activityHash and ringTask. onCallEnd and
 * dismissIncomingNotification reset activityHash to -1 and stop the lifecycle tracking.
 */
package com.bytedance.android.xr.business.incoming

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bytedance.android.xferrari.context.AppLifecycleManager
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.log.XQLogger
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.callback.IntentSessionFactory
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.log.LogDelegate
import com.bytedance.android.xr.business.params.CallParams
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.business.status.StatusReporter
import com.bytedance.android.xr.business.callstate.CallStateCallback
import com.bytedance.android.xr.business.user.LoggingUserQueryCallback
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.common.AppForegroundMonitor
import com.bytedance.android.xr.common.DimenUtils
import com.bytedance.android.xr.utils.PushAuthUtils
import com.bytedance.android.xr.utils.SystemInteractManager
import com.bytedance.android.xr.utils.UidUtils
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.utils.SystemServiceUtils
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.base.a.ServiceLocator
import com.bytedance.android.xr.xrsdk_api.base.b.XrSessionInfo
import com.bytedance.android.xr.xrsdk_api.base.notification.XrNotificationHandler
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.business.BannerManager as XrScene
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import my.maya.core.service.registry.ServiceRegistry as ServiceManager

/**
 * Extends CallSession, which supplies callRoomId (assigned here through this@IncomingManager)
 * along with the ring and notification helpers this class calls unqualified.
 */
class IncomingManager : CallSession() {
    /**
     * Listener that relaunches the banner after a background ring; each new background ring
     * replaces it, and onCallEnd removes it.
     */
    private var ringTask: AppForegroundMonitor.BackgroundListener? = null
    /**
     * Set to "app_top_banner" or "top_banner" by the show paths; onUnavailable reports it as the
     * trigger scene and passes it to buildParentEnterFrom.
     */
    private var enterFrom: String? = null // enter_from内容
    /**
     * Holds rtcIntentParam.conversationId as stored by startCalling, not the call id; the
     * stay-show events report it as enterFrom.
     */
    var roomId: String? = null
    /**
     * Copied from rtcIntentParam.cameraOffStatus in startCalling; 1 makes the occupied report use
     * the "audio" behavior option, any other value "video".
     */
    var cameraOff: Int? = null
    /**
     * Replaced by ChatService's bannerScene when rtcListener.onCallStart fires; buildEnterFrom and
     * getBannerScene read it, so they see the scene from call start rather than the current one.
     */
    var callType: XrScene.BannerScene? = XrScene.BannerScene.CUSTOM

    /**
     * Resolved on first use; maps a call type to the call page activity class, used for the
     * notification target and for isActivityCallPage.
     */
    private val xrAppEnvApi: ServiceLocator by lazy {
        ServiceManager.getService(
            ServiceLocator::class.java
        )
    }

    /**
     * Factory that turns an intent and caller profile into the banner session stored in
     * ringController.
     */
    val xrDouyinApi by lazy { ServiceManager.getService(IntentSessionFactory::class.java) }

    /**
     * Banner session created by startCalling's profile success path; the lifecycle callbacks,
     * dismissIncomingNotification and the logout path dismiss it.
     */
    var ringController: XrSessionInfo? = null

    /**
     * Hash of the activity the banner was last shown over; -1 means no activity recorded, and a
     * null activity is stored as 0.
     */
    var activityHash: Int = -1

    /**
     * Registered by startCalling only after a banner is shown; unregistered on call start, call
     * end, dismissal, or when a listed banner scene is seen on resume.
     */
    val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityPaused(activity: Activity?) {
            LogDelegate.log(tag = "onActivityPaused", msg = "onActivityPaused ${activity}")
        }

        // Two outcomes. If ChatService's bannerScene is DY_LIVE_ANCHOR, DY_XS or DY_LIVE_AUDIENCE,
        // the banner is dropped and the call is reported occupied. Otherwise, when the resumed
        // activity differs from the recorded one, the banner is moved onto it.
        override fun onActivityResumed(activity: Activity?) {
            LogDelegate.log(tag = "onActivityResumed", msg = "onActivityResumed ${activity}")
            val chatType = ServiceManager.getService(ChatService::class.java).bannerScene
            val isBannerScene =
                chatType == XrScene.BannerScene.DY_LIVE_ANCHOR || chatType == XrScene.BannerScene.DY_XS || chatType == XrScene.BannerScene.DY_LIVE_AUDIENCE
            if (isBannerScene) {
                // Unregistering first makes this branch run at most once per registration, so the
                // occupied status and events are not sent again on later resumes.
                AppLifecycleManager.getInstance().unregisterActivityLifecycleCallbacks(this)
                ringController?.dismiss(false)
                LogDelegate.log(tag = "onActivityResumed", msg = "dismiss for end ${activity}")
                activityHash = -1
                // Local copy of the inherited callRoomId so the null check smart-casts; the id is
                // a decimal call id string parsed with toLong.
                val callRoomId = callRoomId
                if (callRoomId != null) {
                    StatusReporter
                        .onStatusChanged(
                            com.bytedance.android.xr.xrsdk_api.model.VoipStatus.OCCUPIED,
                            com.bytedance.android.xr.business.user.XrUserManager.getCurrentUserId(),
                            callRoomId.toLong(),
                            true,
                            com.bytedance.android.xr.xrsdk_api.model.CallType.Call_TYPE_1V1.value
                        )
                }
                // Ring page exit event with the occupied flag set; authId carries the call id and
                // enterFrom the conversation id kept in roomId.
                XrRtcEventHelper.xrRtcRingPageStayShow(
                    isCameraToAudio = "0",
                    isAudioToCamera = "0",
                    isClickButton = "1",
                    isUnavailable = "0",
                    isOccupied = "1",
                    enterFrom = roomId ?: "",
                    triggerScene = "app_top_banner",
                    authId = callRoomId ?: "",
                    parentEnterFrom = XrRtcEventHelper.buildParentEnterFrom(
                        "app_top_banner",
                        ServiceManager.getService(ChatService::class.java).bannerScene
                    ),
                    voipType = getCallTypeValue(),
                    behaviorOption = if (cameraOff == 1) "audio" else "video",
                )
                // Monitor event with fixed code strings for this occupied exit; the stay duration
                // is the constant "20000" rather than a measured time.
                XrRtcMonitorHelper.xrRtcMonitorCallPageStayShow(
                    isConnected = "0",
                    endReason = "4",
                    callId = callRoomId,
                    voipType = getCallTypeValue(),
                    callRole = "callee",
                    callScene = XrRtcMonitorHelper.getCallScene(
                        RtcLifecycle.getInstance()?.voipInfo?.call_info
                    ),
                    clickButton = "301",
                    pageStayDuration = "20000",
                    isQuickMatch = XrRtcMonitorHelper.isQuickMatch()
                )
                // Skips the re-show branch below, since the banner has just been dismissed for
                // good.
                return
            }
            // Example: the banner is recorded over an activity hashing to 123, then an activity
            // hashing to 456 resumes. The old view is dismissed, ringController is shown again
            // through the notification handler, and 456 is stored. Resuming 456 again does
            // nothing. After a foreground ring activityHash is still -1, so the first resume
            // re-shows the banner.
            if (activityHash != (activity?.hashCode() ?: 0)) {
                ringController?.dismiss(false)
                LogDelegate.log(tag = "onActivityResumed", msg = "dismiss for jump ${activity}")
                ServiceManager.getService(XrNotificationHandler::class.java)
                    .showNotification(ringController!!)
                activityHash = activity?.hashCode() ?: 0
            }
        }

        override fun onActivityStarted(activity: Activity?) {
            LogDelegate.log(tag = "onActivityStarted", msg = "onActivityStarted ${activity}")
        }

        override fun onActivityDestroyed(activity: Activity?) {

        }

        override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {

        }

        override fun onActivityStopped(activity: Activity?) {
            LogDelegate.log(tag = "onActivityStopped", msg = "onActivityStopped ${activity}")
        }

        override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
            LogDelegate.log(tag = "onActivityCreated", msg = "onActivityCreated ${activity}")

        }

    }

    /**
     * Passed into createSession; both callbacks reset activityHash and stop lifecycle tracking, so
     * no activity resume can re-show the banner once the call has started or ended.
     */
    val rtcListener = object : CallStateCallback {
        override fun onCallStart() {
            callType = ServiceManager.getService(ChatService::class.java).bannerScene
            activityHash = -1
            AppLifecycleManager.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        }

        override fun onCallEnd() {
            activityHash = -1
            AppLifecycleManager.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        }
    }

    init {
        // A ring left with no answer and no end push ends as missed when the controller times out.
        incomingController.listener = object : IncomingCallController.TimeoutListener {
            // A null voipInfo is ignored; otherwise the timeout takes the same path as a
            // server-reported unavailable call.
            override fun onTimeout(voipInfo: VoipInfoV2?) {
                voipInfo?.let { onUnavailable(it) }
            }
        }
    }

    /**
     * Records the call page show in two analytics systems; the branches differ only in the trigger
     * scene string ("push" or "top_banner"). activeRequirePull picks "pull" or "ws", the
     * foreground flag is "0" in foreground and "1" in background, and the lock flag is "1" when
     * the keyguard is locked.
     */
    private fun reportCallShown(
        callInfo: com.bytedance.android.xr.xrsdk_api.model.Call,
        showFromPush: Boolean,
        activeRequirePull: Boolean,
    ) {
        // This flag is the PushCallChecker result handed over by showXrNotification, not onRing's
        // flag.
        if (showFromPush) {
            enterFrom = "top_banner"
            enterFromTag = "top_banner"
            XrRtcMonitorHelper.callPageShow(
                callInfo.call_id.toString(),
                if (activeRequirePull) "pull" else "ws",
                if (AppLifecycleManager.getInstance().isAppForeground()) "0" else "1",
                if (SystemInteractManager.isKeyguardLocked()) "1" else "0",
                "push",
                getCallTypeValue(),
                "callee",
                XrRtcMonitorHelper.getCallScene(callInfo)
            )
            XrRtcEventHelper.xrRtcRingPageShow(
                enterFrom = callInfo.call_id.toString(),
                triggerScene = "push",
                parentEnterFrom = XrRtcEventHelper.buildParentEnterFrom(
                    "push",
                    ServiceManager.getService(ChatService::class.java).bannerScene
                ),
                behaviorOption = if (callInfo.camera_off == 1) "audio" else "video"
            )
        } else {
            enterFrom = "top_banner"
            enterFromTag = "top_banner"
            XrRtcMonitorHelper.callPageShow(
                callInfo.call_id.toString(),
                if (activeRequirePull) "pull" else "ws",
                if (AppLifecycleManager.getInstance().isAppForeground()) "0" else "1",
                if (SystemInteractManager.isKeyguardLocked()) "1" else "0",
                "top_banner",
                getCallTypeValue(),
                "callee",
                XrRtcMonitorHelper.getCallScene(callInfo)
            )
            XrRtcEventHelper.xrRtcRingPageShow(
                enterFrom = callInfo.call_id.toString(),
                triggerScene = "top_banner",
                parentEnterFrom = XrRtcEventHelper.buildParentEnterFrom(
                    "top_banner",
                    ServiceManager.getService(ChatService::class.java).bannerScene
                ),
                behaviorOption = if (callInfo.camera_off == 1) "audio" else "video",
            )
        }
    }

    /**
     * Always maps the 1V1 call type, whatever the call's actual voip type.
     */
    fun getCallTypeValue(): String {
        return XrRtcMonitorHelper.getVoipType(CallType.Call_TYPE_1V1.value)
    }

    /**
     * Example: a second ring for call 42 while 42 is ringing returns at once. A ring for 43 while
     * 42 rings goes on and replaces the shown call. Past that check, the ring goes to the banner
     * when the app is in foreground and to a notification otherwise, and RINGING is reported.
     */
    override fun onRing(
        context: Context,
        intent: Intent,
        rtcIntentParam: CallParams,
        info: VoipInfoV2,
        activeRequirePull: Boolean,
    ) {
        val isRinging = isRinging() && callRoomId == info.callId
        XQLogger.log("XQ_XR", "rtc-incoming, onRing, rtcIntentParam=$rtcIntentParam, info=$info, activeRequirePull=$activeRequirePull isRinging=$isRinging")
        if (isRinging) return

        super.onRing(context, intent, rtcIntentParam, info, activeRequirePull)
        incomingController.updateStatus(IncomingCallController.Status.INCOMING_NOTIFICATION_RINGING)
        val callInfo = info.call_info
        // Without call_info nothing is shown and no status is reported, although the controller
        // has already moved to ringing.
        if (callInfo != null) {
            if (AppLifecycleManager.getInstance().isAppForeground()) {
                enterFrom = "app_top_banner"
                enterFromTag = "app_top_banner"
                // The done block runs only if the profile query succeeds with nickname and avatar
                // and the user is not already on the call page, so this show metric counts only
                // banners actually displayed.
                startCalling(
                    context,
                    intent,
                    callInfo.call_id.toString(),
                    false,
                    rtcIntentParam,
                    activeRequirePull
                ) {
                    XrRtcMonitorHelper.callPageShow(
                        callInfo.call_id.toString(),
                        if (activeRequirePull) "pull" else "ws",
                        "0",
                        if (SystemInteractManager.isKeyguardLocked())"1" else "0",
                        "app_top_banner",
                        getCallTypeValue(),
                        "callee",
                        XrRtcMonitorHelper.getCallScene(info.call_info)
                    )
                }
                // Recorded right away, before the asynchronous profile query decides whether a
                // banner appears.
                pageCreateWithRingType(
                    callInfo.call_id.toString(),
                    VoipType.fromValue(callInfo.voip_type) == VoipType.VOIP_TYPE_VIDEO,
                    "fullscreen"
                )
            } else {
                // The caller's nickname from the call listener, or an empty title when there is no
                // listener or nickname.
                val title = rtcIntentParam.listener?.getNickname() ?: ""
                showXrNotification(context, intent, title, info, activeRequirePull)
                // The notification has already been posted above; this only adds a show-failure
                // metric with reason "push_permission".
                if (PushAuthUtils.getNotificationStatus(context) == 0) {
                    // 未打开通知权限
                    XrRtcMonitorHelper.callPageShowFail(
                        callId = callInfo.call_id.toString(),
                        receiveTiming = if (activeRequirePull) "pull" else "ws",
                        isForeground = if (AppLifecycleManager.getInstance().isAppForeground()) "0" else "1",
                        isLock = if (SystemInteractManager.isKeyguardLocked())
                            "1"
                        else "0",
                        enterForm = "push_permission",
                        voipType = getCallTypeValue(),
                        callRole = "callee",
                        callScene = XrRtcMonitorHelper.getCallScene(info.call_info)
                    )
                }
            }
            // Captured as a value so the listener closure below keeps this call's id after later
            // rings.
            val callId = callInfo.call_id
            if (!AppLifecycleManager.getInstance().isAppForeground()) {
                // Any listener from an earlier background ring is removed so only the latest call
                // can relaunch a banner.
                ringTask?.let {
                    AppForegroundMonitor.removeListener(ringTask)
                }
                ringTask = object : AppForegroundMonitor.BackgroundListener() {
                    // Cancels the notification after 1000 ms. While the keyguard is locked it
                    // returns without removing itself, so a later callback retries. Otherwise it
                    // removes itself and, one second later, starts the banner flow only if the
                    // user is not on the call page and the call is still active.
                    override fun onBackground() {
                        cancelNotification(callId.toString(), 1000)
                        if (SystemInteractManager.isKeyguardLocked()) {
                            return
                        }
                        AppForegroundMonitor.removeListener(this)
                        DimenUtils.runDelayed(1000L) {
                            LogDelegate.logTag(
                                tag = "rtc-incoming",
                                msg = " onAppForeground delay getCurrentActivity ${AppLifecycleManager.getInstance().getCurrentActivity()} ，${callId}"
                            )
                            val curActivity = AppLifecycleManager.getInstance().getCurrentActivity()
                            if (!isActivityCallPage(curActivity) && XrServices.rtcManager
                                    .isCalling(callId.toString())
                            ) {
                                LogDelegate.logTag(
                                    tag = "rtc-incoming",
                                    msg = " start onAppForeground ${callId}"
                                )
                                // Recording the current activity first stops onActivityResumed
                                // from treating that activity as a jump and re-showing the banner
                                // on it.
                                activityHash = curActivity?.hashCode() ?: 0
                                startCalling(
                                    XQContext.contextSecurity,
                                    intent,
                                    callId.toString(),
                                    false,
                                    rtcIntentParam
                                )
                            }
                        }
                    }
                }
                AppForegroundMonitor.addListener(ringTask)
            }
            // Reported for every ring that carries call_info, in both foreground and background.
            StatusReporter
                .onStatusChanged(
                    com.bytedance.android.xr.xrsdk_api.model.VoipStatus.RINGING,
                    com.bytedance.android.xr.business.user.XrUserManager.getCurrentUserId(),
                    callInfo.call_id,
                    true,
                    com.bytedance.android.xr.xrsdk_api.model.CallType.Call_TYPE_1V1.value
                )
        }
    }

    /**
     * Builds an intent aimed at a notification trampoline activity, which receives the real call
     * page class name in "target_activity". It records the show, stores notificationInfo for
     * hasNotification, and posts a ringing notification. Without a call page class for
     * voipInfo.callType it returns before any analytics or posting.
     */
    override fun showXrNotification(
        context: Context,
        intent: Intent,
        userName: String,
        voipInfo: VoipInfoV2,
        showFromPush: Boolean
    ) {
        val callInfo = voipInfo.call_info
        if (callInfo != null) {
            XrLogger.log("rtc-incoming", "xxxxxx test (${callInfo.call_id}), showXrNotification...")
            intent.component = ComponentName(
                context,
                "com.ss.android.ugc.aweme.xrtc.impl.notification.PluginNotificationActivity"
            )
            // Elvis return: no call page class means no notification, no page-create record and no
            // show metrics.
            val superActivity = xrAppEnvApi.getActivityClass(voipInfo.callType)?.name ?: return
            intent.putExtra(
                "target_activity",
                superActivity
            )
            intent.putExtra("av_call_show_type", "top_banner")
            intent.putExtra("av_call_is_auto_accept", false)
            val cameraOff = callInfo.camera_off == 1
            // PushCallChecker decides push versus banner here; the showFromPush parameter (onRing
            // passes activeRequirePull) only chooses "pull" or "ws" in reportCallShown.
            val showFromPush1 = PushCallChecker.getInstance().isFromPush()
            if (!showFromPush1) {
                intent.putExtra("av_enter_from", "top_banner")
                enterFrom = "top_banner"
                enterFromTag = "top_banner"
            } else {
                intent.putExtra("av_enter_from", "push")
                enterFrom = "top_banner"
                enterFromTag = "top_banner"
            }
            pageCreateWithRingType(
                callInfo.call_id.toString(),
                VoipType.fromValue(callInfo.voip_type) == VoipType.VOIP_TYPE_VIDEO,
                "top_banner"
            )
            reportCallShown(callInfo, showFromPush1, showFromPush)
            // cancelNotification and hasNotification use the same notificationIdOf mapping, so
            // they match this notification only when given the same call id string.
            val notificationId = notificationIdOf(callInfo.call_id.toString())
            val pendingIntent = buildPendingIntent(context, notificationId, intent)
            val sound = XrServices.resourceProvider.incomingNotificationSound
            val icon = XrServices.resourceProvider.incomingNotificationIcon
            notificationInfo = CallSession.NotificationInfo(
                callIntent = intent,
                userName = userName,
                voipInfo = voipInfo,
                notificationId = notificationId
            )
            // A full-screen intent is requested only when the call did not come from push; the
            // vibration alternates 500 ms and 1000 ms.
            showNotification(
                CallSession.NotificationData(
                    notificationId = notificationId,
                    message = userName,
                    cameraOff = cameraOff,
                    isCaller = false,
                    sound = sound,
                    icon = icon,
                    pattern = arrayListOf(500L, 1000L, 500L, 1000L),
                    setFullScreenIntent = !showFromPush1,
                    pendingIntent = pendingIntent
                )
            )
            XrLogger.log("rtc-incoming", "receive call (${callInfo.call_id}), showXrNotification...")
        }
    }

    /**
     * Ends the call through onCallEnd with the room id, which stops the ring, cancels the
     * notification, dismisses the banner and drops ringTask. It then reports UNAVAILABLE, using
     * call id 0 when call_info is missing, and sends the exit events.
     */
    override fun onUnavailable(voipInfo: VoipInfoV2) {
        val origin = voipInfo.call_info?.room_id
        onCallEnd(origin)

        StatusReporter
            .onStatusChanged(
                com.bytedance.android.xr.xrsdk_api.model.VoipStatus.UNAVAILABLE,
                com.bytedance.android.xr.business.user.XrUserManager.getCurrentUserId(),
                voipInfo.call_info?.call_id ?: 0,
                true,
                com.bytedance.android.xr.xrsdk_api.model.CallType.Call_TYPE_1V1.value
            )

        // The trigger scene is whatever the last show path stored in enterFrom, or "" if no show
        // path ran.
        XrRtcEventHelper.xrRtcRingPageStayShow(
            isCameraToAudio = "0",
            isAudioToCamera = "0",
            isClickButton = "0",
            isUnavailable = "1",
            isOccupied = "0",
            enterFrom = roomId ?: "",
            triggerScene = enterFrom ?: "",
            authId = voipInfo.call_info?.call_id?.toString() ?: "",
            parentEnterFrom = XrRtcEventHelper.buildParentEnterFrom(
                enterFrom,
                ServiceManager.getService(ChatService::class.java).bannerScene
            ),
            voipType = getCallTypeValue(),
            behaviorOption = if (voipInfo.isInitialCameraOff) "audio" else "video",
        )
        // Monitor exit with the unavailable code strings; like the other exits, the duration is
        // the fixed "20000".
        XrRtcMonitorHelper.xrRtcMonitorCallPageStayShow(
            isConnected = "0",
            endReason = "1",
            callId = voipInfo.call_info?.call_id?.toString() ?: "",
            voipType = getCallTypeValue(),
            callRole = "callee",
            callScene = XrRtcMonitorHelper.getCallScene(voipInfo.call_info),
            clickButton = "100",
            pageStayDuration = "20000",
            isQuickMatch = XrRtcMonitorHelper.isQuickMatch()
        )
    }

    /**
     * The system cancel happens inside runDelayed after delay ms, but notificationInfo is cleared
     * at once. hasNotification therefore returns false even while the notification is still
     * visible during the delay.
     */
    fun cancelNotification(roomId: String, delay: Long = 0) {
        LogDelegate.logTagged(
            roomId, "rtc-incoming", "cancelNotification notificationId: {${
                roomId.hashCode()
            }} delay: $delay"
        )
        DimenUtils.runDelayed(delay) {
            val notificationManager =
                SystemServiceUtils.getSystemService(com.bytedance.android.xferrari.context.XQContext.contextSecurity, "notification") as NotificationManager
            notificationManager.cancel(notificationIdOf(roomId))
        }

        notificationInfo = null
    }

    /**
     * With the flag set, it cancels the notification for a non-null roomId and dismisses the
     * banner; the ring player stops in every case.
     */
    fun stopRing(roomId: String?, neerCancelNotification: Boolean) {
        LogDelegate.logTag(tag = "rtc-incoming", msg = "stopRing roomId $roomId")
        if (neerCancelNotification) {
            if (roomId != null) {
                cancelNotification(roomId)
            }
            dismissIncomingNotification()
        }
        ringPlayer.stop()
    }

    /**
     * 接听通话；拉起通话页
     */
    override fun startCalling(
        context: Context, intent: Intent,
        roomId: String,
        isCaller: Boolean, rtcIntentParam: CallParams, activeRequirePull: Boolean,
        done: (() -> Unit)?
    ) {
        XrLogger.log(
            tag = "rtc-incoming",
            msg = "cameraOff=${intent.getIntExtra(
                "video_call_camera_off_status",
                0
            )}"
        )
        // Starting an activity from a non-Activity context needs NEW_TASK; the assignment replaces
        // any flags the intent already had.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        XrLogger.log(
            tag = "rtc-incoming",
            msg = "startCalling, isCaller=$isCaller, isInitCameraOff=${rtcIntentParam.cameraOffStatus}"
        )
        // Local that shadows the enterFrom property. It holds the conversation id, is parsed as
        // the caller uid for the profile query, and is later stored in roomId.
        val enterFrom = rtcIntentParam.conversationId
        intent.putExtra("av_call_show_type", "fullscreen")
        // A caller launches the page directly. A callee goes through the asynchronous profile
        // query and, on success, gets a banner rather than an activity start here.
        if (isCaller) {
            context.startActivity(intent)
        } else {
            val uesrId = UidUtils.parseUid(enterFrom)

            XrUserManager.queryXrUser(
                uesrId,
                rtcIntentParam.voipInfo?.individual?.from_sec_user_id,
                null,
                object : LoggingUserQueryCallback() {
                    // The toast appears only when a page is in the foreground. The failure metric
                    // uses reason "userinfo" and derives a voice type: an audio call gives
                    // "audio", a video call with cameraOffStatus 1 gives "new_audio", anything
                    // else gives "video".
                    override fun onFail(msg: String?) {
                        super.onFail(msg)
                        //如果页面在前台
                        if (AppLifecycleManager.getInstance().isPageForeground()) {
                            ToastUtils.showToastText(
                                "\u67e5\u8be2\u7528\u6237\u4fe1\u606f\u5931\u8d25"
                            )
                        }
                        val voiceType = if (rtcIntentParam.callType == VoipType.VOIP_TYPE_AUDIO.value) {
                            "audio"
                        } else {
                            if (rtcIntentParam.cameraOffStatus == 1) "new_audio" else "video"
                        }
                        XrRtcMonitorHelper.callPageShowFail(
                            roomId,
                            if (activeRequirePull) "pull" else "ws", if (AppLifecycleManager.getInstance()
                                    .isAppForeground()
                            ) "0" else "1",
                            if (SystemInteractManager.isKeyguardLocked())
                                "1"
                            else "0",
                            "userinfo",
                            getCallTypeValue(),
                            "callee",
                            voiceType
                        )
                    }

                    override fun onSuccess(user: CallListener) {
                        XrLogger.log(
                            tag = "rtc-incoming",
                            msg = "queryXrUser success $user, !RtcManager.INSTANCE.hasUsed() = ${!XrServices.roomService
                                .hasUsed()}"
                        )
                        // A profile without nickname or avatar ends the flow silently: no banner,
                        // no state update and no done callback.
                        if (user.getNickname().isNullOrBlank()
                            || user.avatar?.getUrl().isNullOrBlank()
                        ) {
                            return
                        }
                        // When the current activity is already the call page, no banner is
                        // created.
                        if (!isActivityCallPage(AppLifecycleManager.getInstance().getCurrentActivity())) {
                            intent.putExtra(
                                "av_enter_from",
                                enterFromTag.takeIf { !it.isNullOrEmpty() } ?: "push")

                            ringController = xrDouyinApi.createSession(
                                context,
                                intent,
                                roomId,
                                enterFrom,
                                user.getNickname() ?: "",
                                user.avatar?.getUrl() ?: "",
                                rtcListener, "xrtc_token"
                            )
                            LogDelegate.log(tag = "rtc-incoming", msg = "start showXrNotification ${ringController}")
                            ServiceManager.getService(XrNotificationHandler::class.java)
                                .showNotification(ringController!!)
                            // This state is stored only after the banner exists; the lifecycle
                            // callbacks and the logout path read it later.
                            this@IncomingManager.callRoomId = roomId
                            this@IncomingManager.roomId = enterFrom
                            this@IncomingManager.cameraOff = rtcIntentParam.cameraOffStatus
                            XrRtcEventHelper.xrRtcRingPageShow(
                                enterFrom = roomId,
                                triggerScene = "app_top_banner",
                                parentEnterFrom = XrRtcEventHelper.buildParentEnterFrom(
                                    "app_top_banner",
                                    ServiceManager.getService(ChatService::class.java).bannerScene
                                ),
                                behaviorOption = if (rtcIntentParam.cameraOffStatus == 1) "audio" else "video",
                            )
                            // Activity tracking starts only now, so jumps between activities move
                            // the banner only while one is shown.
                            AppLifecycleManager.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks)
                            // Runs the caller-supplied callback last, after the banner and state
                            // are in place.
                            done?.let { it() }

                        }
                    }
                })
        }
        // Logged as soon as the query is dispatched, before its result is known.
        XrLogger.log("rtc-incoming", "receive call ($roomId), start activity...")
    }

    /**
     * isAssignableFrom is true when the activity's class is the call page class or one of its
     * supertypes; a null activity gives false.
     */
    fun isActivityCallPage(activity: Activity?): Boolean {
        return activity?.javaClass?.isAssignableFrom(
            xrAppEnvApi.getActivityClass(
                CallType.Call_TYPE_1V1.value
            )
        ) ?: false
    }

    /**
     * Uses callType captured at call start, not the live banner scene.
     */
    override fun buildEnterFrom(enterfrom: String): String {
        return XrRtcEventHelper.buildParentEnterFrom(enterfrom, callType)
    }

    /**
     * True only while the stored notification id equals the id for roomId; false once
     * cancelNotification has cleared notificationInfo.
     */
    override fun hasNotification(roomId: String): Boolean {
        return notificationInfo?.notificationId == notificationIdOf(roomId)
    }

    /**
     * Uses the room id of the current call from the base class and cancels both the notification
     * and the banner; nothing happens without a current call.
     */
    override fun cancelCurrentNotification() {
        getCall()?.let { stopRing(it.room_id, true) }
    }

    /**
     * After the base class handles the end, the controller goes IDLE, ringing stops with the
     * notification cancelled, and ringTask is removed so a later return to the app cannot relaunch
     * a banner.
     */
    override fun onCallEnd(roomId: String?) {
        super.onCallEnd(roomId)
        LogDelegate.logTag(tag = "rtc-incoming", msg = "callEnd roomId $roomId")
        incomingController.updateStatus(IncomingCallController.Status.IDLE)
        stopRing(roomId, true)
        AppForegroundMonitor.removeListener(ringTask)
    }

    /**
     * Dismisses directly on the main thread and otherwise posts to the banner's view; if the view
     * is null off the main thread, no dismissal happens. Lifecycle callbacks are unregistered even
     * when there is no controller.
     */
    fun dismissIncomingNotification() {
        LogDelegate.logTag(
            tag = "rtc-incoming",
            msg = " dismissIncomingNotification ${AppLifecycleManager.getInstance().getCurrentActivity()} ${ringController}"
        )
        (ringController)?.run {
            if (android.os.Looper.getMainLooper() == android.os.Looper.myLooper()) {
                dismiss()
            } else {
                getView()?.post {
                    dismiss()
                }
            }
            activityHash = -1
        }
        AppLifecycleManager.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    // 登出时清理正在响铃的来电通知
    /**
     * The top banner scene the incoming call from this caller was shown in; null for no caller.
     */
    fun getBannerScene(callerUid: Long?): String? {
        // The uid is checked only for null; the result comes from the stored enterFrom and
        // callType.
        callerUid ?: return null
        return XrRtcEventHelper.buildParentEnterFrom(enterFrom, callType)
    }

    /**
     * Acts only while a call is ringing. It sends exit events with fixed "video" defaults and
     * REFUSED status for callRoomId, ends the call through the shared instance, and dismisses this
     * object's banner.
     */
    fun cancelNotificationIfNeedWhenLogout() {
        XrLogger.log(
            tag = "rtc-incoming",
            msg = "cancelNotificationIfNeedWhenLogout, isIncomingNotificationRinging=${isRinging()}"
        )
        if (isRinging()) {
            val triggerScene = XrRtcMonitorHelper.getVoipType(CallType.Call_TYPE_1V1.value)
            XrRtcEventHelper.xrRtcRingPageStayShow(
                isCameraToAudio = "0",
                isAudioToCamera = "0",
                isClickButton = "1",
                isUnavailable = "0",
                isOccupied = "0",
                enterFrom = roomId,
                triggerScene = "app_top_banner",
                authId = callRoomId ?: "",
                parentEnterFrom = XrRtcEventHelper.buildParentEnterFrom(
                    "app_top_banner",
                    ServiceManager.getService(ChatService::class.java).bannerScene
                ),
                voipType = triggerScene,
                behaviorOption = "video"
            )
            XrRtcMonitorHelper.xrRtcMonitorCallPageStayShow(
                isConnected = "0",
                endReason = "0",
                callId = callRoomId ?: "",
                voipType = triggerScene,
                callRole = "callee",
                callScene = "video",
                clickButton = "200",
                pageStayDuration = "20000",
                isQuickMatch = XrRtcMonitorHelper.isQuickMatch()
            )
            StatusReporter
                .onStatusChanged(
                    VoipStatus.REFUSED,
                    XrUserManager.getCurrentUserId(),
                    callRoomId.orEmpty().toLong(),
                    true,
                    CallType.Call_TYPE_1V1.value
                )
            // The shared instance's onCallEnd stops ringing, cancels the notification and banner,
            // and removes ringTask.
            instance.onCallEnd(callRoomId.orEmpty())
            ringController?.dismiss()
        }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so every caller gets the same single instance
         * created on first access.
         */
        val instance: IncomingManager by lazy { IncomingManager() }
    }
}
