/*
 * Drives one RTC room join for the current call and reports how it went. joinRoom reads the call
 * info from RtcLifecycle and obtains a live core through LiveCoreManager, registering this object
 * as its listener. It then builds an InteractConfig and starts interaction. The listener callbacks
 * move joinRoomStatus through INIT, TRYING and JOINED, and they send join, first-audio and
 * push-stream metrics through XrRtcMonitorHelper. joinStartTime is shared between joinRoom and the
 * callbacks so that success and failure reports carry the time the join took.
 */
package com.bytedance.android.xr.business.prejoin2

import android.os.SystemClock
import android.util.Log
import com.bytedance.android.xferrari.app.service.AppInfoService
import com.bytedance.android.xferrari.livecore.config.RtcRoomInfo
import com.bytedance.android.xferrari.util.ForegroundChecker
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.business.log.LogDelegate
import com.bytedance.android.xr.business.rtcmanager.RtcLogFile
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.common.DimenUtils
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.xrsdk_api.base.setting.IXrSettings
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.business.livecore.CoreUser
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreInfo
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreListener
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.google.gson.Gson
import my.maya.core.service.registry.ServiceRegistry as ServiceManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 管理RTC的 JoinRoom 流程
 */
class XRPreloadController : LiveCoreListener {
    val tag = "XRPreloadController"

    /**
     * join房间状态，用于避免重复join房间
     */
    enum class JoinRoomStatus {
        /**
         * init状态，join房间并非在这个状态下
         */
        INIT,
        /**
         * 尝试join房间，但没有收到RTC回调
         */
        TRYING,
        /**
         * joint房间成功
         */
        JOINED
    }

    /**
     * 观察当前join房间状态
     */
    var joinRoomStatus: JoinRoomStatus =
        JoinRoomStatus.INIT

    /** Set once the lifecycle has released this controller's live core. */
    var released = false

    /** True while a preloaded room is in use. */
    var active = false

    /**
     * Set by joinRoom from its argument; the join reports use it to choose between the
     * "rtc_stage_ringing" and "rtc_stage_accept" stages.
     */
    var isPreJoin = false

    /**
     * Cleared whenever onLiveCoreStart reports a successful join; nothing in this class sets it to
     * true.
     */
    var needsRejoin = false

    /**
     * 一次voip流程中有无收到声音
     */
    var firstAudioFrameReceived: Boolean = false

    /**
     * Becomes true on the first successful start, and no code in this class resets it.
     */
    var joinedOnce: Boolean = false

    /**
     * 用户是否已经加入
     */
    var userJoined: Boolean = false

    /**
     * LiveCore做rtc处理
     */
    private var liveCore: IXRLiveCore? = null

    /**
     * joinRoom的开始时间
     */
    private var joinStartTime: Long = -1

    /**
     * Shared logging helpers and the log path handed to the RTC engine.
     */
    companion object {
        @JvmStatic
        fun logDebug(s: String) {
            // The debug flag is read each time, but it is computed only once, when the companion
            // is first initialised.
            if (DEBUG) {
                DimenUtils.execute {
                    LogDelegate.i(tag = "XRPreloadController", msg = s)
                }
            }
        }

        /**
         * Captures whether the app was in the foreground at companion initialisation; a later
         * change of foreground state does not update it.
         */
        @JvmField
        val DEBUG: Boolean = ForegroundChecker.isForeground()

        @JvmStatic
        private fun getWorkspacePath(): String {
            // Becomes InteractConfig.logFile in joinRoom, so the engine writes its log to the
            // RtcLogFile location.
            return RtcLogFile.getInstance().logFile.absolutePath
        }
    }

    /**
     * The instance is created at most once per controller: a second call returns early, so later
     * calls with different call info keep the first core.
     */
    private fun initLiveCore(voipInfo: VoipInfoV2) {
        if (liveCore != null) {
            return
        }
        // A non-null result is cached in liveCore, and joinRoom stops if it is still null
        // afterwards.
        liveCore = getLiveCore(voipInfo.fromImUid == XrUserManager.getCurrentUserId(), voipInfo.type == VoipType.VOIP_TYPE_VIDEO,  voipInfo.isInitialCameraOff)
    }

    /**
     * 用于统计的 [joinStartTime] 到现在的耗时ms
     */
    private fun getElapsedSinceJoin(): Long {
        // Returns -1 when no join has started or after the failure path has reset the timer.
        // Otherwise it uses the monotonic clock, so a join started at 10000 ms and read at 10350
        // ms gives 350.
        if (joinStartTime == -1L) return -1
        return SystemClock.elapsedRealtime() - joinStartTime
    }

    /**
     * 获取livecore实例，如果已经存在则为单例
     */
    fun getLiveCore(isCaller: Boolean, isVideo: Boolean, isCameraOff: Boolean): IXRLiveCore? {
        // Only a cached instance is reused; otherwise a fresh core is taken from LiveCoreManager.
        // The isCaller, isVideo and isCameraOff arguments do not affect the result.
        val inst = this.liveCore
        if (inst == null) {
            val liveCore = LiveCoreManager.getInstance().getLiveCore()
            LogDelegate.i(tag = tag, msg = " # getLiveCore, createLiveCore, res=$liveCore")
            // The listener is registered on the manager's current liveCore, the one returned here.
            LiveCoreManager.getInstance().liveCore?.registerLiveCoreListener(this)
            return liveCore
        }
        LogDelegate.i(tag = tag, msg = " # getLiveCore, already exist, res=$inst")
        return inst
    }

    /**
     * Any event resets the status to INIT, even if the room was joined, so a later joinRoom call
     * is no longer blocked by the duplicate guard.
     */
    override fun onLiveCoreEvent(errorType: Int, code: Int, extra: Long, msg: String, vararg params: Any?) {
        super.onLiveCoreEvent(errorType, code, extra, msg, *params)
        LogDelegate.i(
            tag = tag,
            msg = "onError, errorType = $errorType, code = $code, msg = $msg  isPreJoin $isPreJoin"
        )
        joinRoomStatus =
            JoinRoomStatus.INIT
        // errorType 0 with code -1 is treated as a failed join and reported with result "0" and
        // the engine's extra value as the error code.
        if (errorType == 0 && code == -1) {
            logDebug("加房间 失败, isPreJoin=$isPreJoin")
            RtcLifecycle.getInstance()?.voipInfo?.let { voipInfo ->
                val isCaller = voipInfo.fromImUid == XrUserManager.getCurrentUserId()
                val roomId = voipInfo.roomId
                // Falls back to -1 when no join start was recorded.
                val joinDuration: Int = getElapsedSinceJoin().toInt()
                val join_result = "0"
                val user_role = XrRtcMonitorHelper.getRoleName(isCaller)
                val media_type = XrRtcMonitorHelper.getRtcMediaType(
                    RtcLifecycle.getInstance()?.voipInfo?.call_info
                )
                // Callers report no stage, while callees report ringing when pre-joining and
                // accept otherwise.
                val stage = if (isCaller) null
                else if (isPreJoin) "rtc_stage_ringing"
                else "rtc_stage_accept"
                XrRtcMonitorHelper.reportJoinRoom(
                    roomId,
                    joinDuration,
                    join_result,
                    user_role,
                    media_type,
                    rtcStage = stage,
                    errorCode = extra
                )
            }
        } else if (errorType == 0 && extra.toInt() == 1304) {
            LogDelegate.i(tag = tag, msg = "$tag, 被踢出去了")
            LiveCoreManager.getInstance().stopInteract()
        }
    }

    override fun onLiveCoreInfo(info: LiveCoreInfo) {
        super.onLiveCoreInfo(info)
    }

    /**
     * Called when interaction starts successfully; it reports a successful join and marks the room
     * as joined.
     */
    override fun onLiveCoreStart() {
        LogDelegate.i(
            tag = tag,
            msg = " # onStartInteractSuccess, livecore = $liveCore isPreJoin $isPreJoin"
        )
        RtcLifecycle.getInstance()?.voipInfo?.let { voipInfo ->
            val isCaller = voipInfo.fromImUid == XrUserManager.getCurrentUserId()
            val roomId = voipInfo.roomId
            val joinDuration: Int = getElapsedSinceJoin().toInt()
            val join_result = "1"
            val user_role = XrRtcMonitorHelper.getRoleName(isCaller)
            val media_type = XrRtcMonitorHelper.getRtcMediaType(voipInfo.call_info)
            // Unlike the failure reports, a caller also gets a stage here, chosen only by
            // isPreJoin.
            val stage = if (isPreJoin) "rtc_stage_ringing" else "rtc_stage_accept"
            XrRtcMonitorHelper.reportJoinRoom(
                roomId,
                joinDuration,
                join_result,
                user_role,
                media_type,
                rtcStage = stage
            )
        }

        // JOINED makes isJoined true and blocks further joinRoom attempts until a stop or event
        // resets the status.
        joinRoomStatus = JoinRoomStatus.JOINED
        needsRejoin = false
        joinedOnce = true
    }

    override fun onFirstFrame() {
    }

    override fun onRecovered() {
    }

    override fun onUserLeft(name: String, coreUser: CoreUser) {
        super.onUserLeft(name, coreUser)
    }

    override fun onLiveCoreError() {
    }

    override fun onUserAudioChanged(userId: String?, enabled: Boolean) {

    }

    override fun onUserUnmuted(name: String, coreUser: CoreUser) {
        super.onUserUnmuted(name, coreUser)
    }

    override fun onReconnect() {
    }

    override fun onUserVideoChanged(name: String, enabled: Boolean, width: Int, height: Int) {
        super.onUserVideoChanged(name, enabled, width, height)
    }

    override fun onUserJoined(name: String, coreUser: CoreUser) {
        super.onUserJoined(name, coreUser)
        // Stays true once set; nothing in this class clears it.
        userJoined = true
    }

    /**
     * 加入 livecore room
     */
    fun joinRoom(isPreJoin: Boolean) {
        // Without call info there is nothing to join, so the status stays INIT.
        val voipInfo = RtcLifecycle.getInstance()?.voipInfo
        if (voipInfo == null) {
            LogDelegate.i(tag = tag, msg = "joinRoom, voipInfo is null, return")
            return
        }
        // Audio calls never pre-join; they join only through a call with isPreJoin false.
        if (voipInfo.type == VoipType.VOIP_TYPE_AUDIO && isPreJoin) {
            LogDelegate.i(tag = tag, msg = "joinRoom, audio call, isPreJoin=${isPreJoin}, return")
            return
        }
        initLiveCore(voipInfo)
        if (liveCore == null) {
            return
        }
        LogDelegate.i(
            tag = tag,
            msg = " # try to joinRoom, current livecore = $liveCore, joinRoomStatus=${joinRoomStatus}"
        )
        // Guards against duplicate joins: only INIT proceeds, so a join that is still TRYING or
        // already JOINED is left alone.
        if (joinRoomStatus != JoinRoomStatus.INIT) {
            LogDelegate.i(tag = tag, msg = " # try to joinRoom, has joined")
            return
        }
        // isPreJoin and TRYING are set before the engine is called so that callbacks arriving
        // during startInteract already see them.
        this.isPreJoin = isPreJoin
        joinRoomStatus =
            JoinRoomStatus.TRYING
        var roomInfo: RtcRoomInfo
        // A missing room id becomes an empty string for the config, while the metrics below use
        // the raw, possibly null, value.
        val roomId = voipInfo.roomId ?: ""
        val interactConfig = InteractConfig(roomId)
        try {
            // The per-user live_core_param JSON describes the room. If deserialisation throws, the
            // settings' default room info is used instead, with token and app id filled from the
            // same call info.
            roomInfo = Gson().fromJson(voipInfo.individual?.live_core_param ?: "", RtcRoomInfo::class.java)
        } catch (ex: Exception) {
            joinRoomStatus =
                JoinRoomStatus.TRYING
            LogDelegate.i(tag = tag, msg = " joinRoom, deserialization roomInfo, catch exception, ex=${Log.getStackTraceString(ex)}")
            val settings = ServiceManager.getService(IXrSettings::class.java)
            val defaultRoomInfo = settings.getRtcRoomInfo()
            defaultRoomInfo.token = voipInfo.individual?.token ?: ""
            defaultRoomInfo.appId = voipInfo.individual?.rtc_app_id ?: ""
            roomInfo = defaultRoomInfo
        }
        // The local user counts as the caller when it sent the call, meaning its id matches
        // fromImUid.
        val isCaller = voipInfo.fromImUid == XrUserManager.getCurrentUserId()
        val isVideo = voipInfo.type == VoipType.VOIP_TYPE_VIDEO
        LogDelegate.i(tag = tag, msg = " joinRoom, getRoomInfo, " +
                "1.avCallInfo.voipInfo?.individual?.live_core_param=${voipInfo.individual?.live_core_param}," +
                "2. deserialized roomInfo=$roomInfo, 3. interactConfig=$interactConfig," +
                " 4.rtcExtraConfig=${voipInfo.individual?.rtc_ext_info}")
        interactConfig.logFile = getWorkspacePath()
        interactConfig.appChannel = ServiceManager.getService(AppInfoService::class.java)?.getChannel() ?: ""
        interactConfig.uid = XrUserManager.getCurrentUserId()
        interactConfig.deviceId = XrUserManager.getCurrentUserId().toString()
        interactConfig.roomInfo = roomInfo
        // Callers always enable pre-join, while callees depend on PreJoinRoomChecker for this
        // call.
        interactConfig.preJoinEnabled = isCaller || PreJoinRoomChecker.shouldEnablePreJoinRoom(voipInfo)
        // The timer starts just before startInteract, so the reported duration covers only the
        // engine's join.
        joinStartTime = SystemClock.elapsedRealtime()
        try {
            // The camera-off flag is passed as audioOnly, and rtc_ext_info defaults to an empty
            // string.
            LiveCoreManager.getInstance().startInteract(interactConfig,
                voipInfo.individual?.rtc_ext_info?: "",
                isCaller = isCaller, videoEnabled = isVideo,
                audioOnly = voipInfo.isInitialCameraOff)
        } catch (ex: Exception) {// Catch the exception
            LogDelegate.i(tag = tag, msg = " joinRoom, startInteract, isPreJoin=${isPreJoin}, caught exception, detail=${Log.getStackTraceString(ex)}")
            // Failing to start puts the status back to INIT so that a later joinRoom call can try
            // again.
            joinRoomStatus =
                JoinRoomStatus.INIT
            // The timer is cleared after getElapsedSinceJoin runs, so this failure report
            // carries the real join duration.
            ExceptionMonitor.ensureNotReachHere(ex, "join room failed!")
            val roomId = voipInfo.roomId
            val joinDuration: Int = getElapsedSinceJoin().toInt()
            joinStartTime = -1
            val join_result = "0"
            val user_role = XrRtcMonitorHelper.getRoleName(isCaller)
            val media_type = XrRtcMonitorHelper.getRtcMediaType(
                RtcLifecycle.getInstance()?.voipInfo?.call_info
            )
            val stage = if (isCaller) null
            else if (isPreJoin) "rtc_stage_ringing"
            else "rtc_stage_accept"
            XrRtcMonitorHelper.reportJoinRoom(
                roomId,
                joinDuration,
                join_result,
                user_role,
                media_type,
                rtcStage = stage,
                errorCode = -20000L
            )
        }
        // Runs after both the success and failure paths of startInteract, so every attempt that
        // gets this far is reported once.
        XrRtcMonitorHelper.reportPreJoinRoom(
            roomId,
            XrRtcMonitorHelper.getRoleName(isCaller),
            XrRtcMonitorHelper.getRtcMediaType(voipInfo.call_info)
        )
    }

    /**
     * True only between a successful start and the next stop or event callback.
     */
    fun isJoined(): Boolean {
        return joinRoomStatus == JoinRoomStatus.JOINED
    }

    override fun onFirstAudioFrame(name: String, coreUser: CoreUser) {
        super.onFirstAudioFrame(name, coreUser)
        val voipInfo = RtcLifecycle.getInstance()?.voipInfo
        // With no call info, isCaller compares null with the current id.
        val isCaller = voipInfo?.fromImUid == XrUserManager.getCurrentUserId()
        XrLogger.i(
            tag = tag,
            msg = "onFirstAudioFrame, isCaller=$isCaller, isCameraOff=${voipInfo?.isInitialCameraOff}," +
                    " joinRoomStatus=$joinRoomStatus, isPreJoin=$isPreJoin," +
                    "callerReceiveAccept=${XrRtcMonitorHelper.callerReceiveAcceptTime}, " +
                    "calleeStartAcceptTime=${XrRtcMonitorHelper.calleeStartAcceptTime}"
        )
        // Recorded for every call, but timing is reported only for calls that started with the
        // camera off.
        firstAudioFrameReceived = true
        // Audio-only timing is measured from the relevant accept timestamp, which must be
        // positive. For example, an accept at 1000000 ms and a first frame at 1000800 ms report
        // 800 ms, using the wall clock in both cases.
        if (voipInfo != null && voipInfo.isInitialCameraOff) {
            // 只有在对应的接通时间已记录时才上报首帧音频耗时
            if ((isCaller && XrRtcMonitorHelper.callerReceiveAcceptTime > 0L) ||
                (!isCaller && XrRtcMonitorHelper.calleeStartAcceptTime > 0L)
            ) {
                val now = System.currentTimeMillis()
                val startTime = if (isCaller) XrRtcMonitorHelper.callerReceiveAcceptTime
                else XrRtcMonitorHelper.calleeStartAcceptTime
                XrRtcMonitorHelper.reportFirstAudioFrame(
                    voipInfo.roomId,
                    (now - startTime).toInt(),
                    XrRtcMonitorHelper.getCallTypeName(CallType.Call_TYPE_1V1.value),
                    if (isCaller) "caller" else "callee",
                    "new_audio",
                    XrRtcMonitorHelper.getBooleanString(PreJoinRoomChecker.shouldEnablePreJoinRoom(voipInfo))
                )
                // Set only when the timing report above was sent.
                XrServices.firstAudioReceived = true
            }
        }
    }

    fun startPushStream(isVideo: Boolean) {
        LogDelegate.i(
            tag = tag,
            msg = " # startPushStreamWhenOnTheCall, liveCoreInstance = $liveCore, isVideo = $isVideo"
        )
        // Does nothing if no core has been created, for example when joinRoom returned early.
        val core = liveCore ?: return
        // For video, a push-stream event is reported before local video is unmuted. Each field is
        // added only when it is non-null, and role and media type go into both the params and the
        // category.
        if (isVideo) {
            val prams = JSONObject()
            val category = JSONObject()
            val voipInfo = RtcLifecycle.getInstance()?.voipInfo
            val room_id = voipInfo?.roomId
            val user_role = XrRtcMonitorHelper.getCurrentRole()
            val media_type = XrRtcMonitorHelper.getRtcMediaType(voipInfo?.call_info)
            try {
                if (room_id != null) prams.put("room_id", room_id)
                if (user_role != null) prams.put("rtc_user_role", user_role)
                if (user_role != null) category.put("rtc_user_role", user_role)
                if (media_type != null) prams.put("rtc_media_type", media_type)
                if (media_type != null) category.put("rtc_media_type", media_type)
            } catch (ignored: JSONException) {}
            XrRtcMonitorHelper
                .reportEvent("video_call_dev_start_push_stream", prams, category)
            core.muteLocalVideoStream(false)
        }
        // Local audio is enabled for both audio and video calls.
        core.enableLocalAudio(true)
    }

    /**
     * The end of interaction returns the status to INIT, which allows joinRoom to run again. The
     * cached core and the joinStartTime timer are left unchanged.
     */
    override fun onLiveCoreStop() {
        LogDelegate.i(tag = tag, msg = " # onEndInteractSuccess, livecore = $liveCore")
        joinRoomStatus =
            JoinRoomStatus.INIT
    }
}
