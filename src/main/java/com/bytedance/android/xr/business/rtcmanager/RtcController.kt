package com.bytedance.android.xr.business.rtcmanager

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.business.rtcmanager.systemservice.SystemServiceManager
import com.bytedance.android.xr.business.status.StatusReporter
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.statemachine.VoipReportData as VoipStatusEvent
import com.bytedance.android.xr.xrsdk_api.base.a.ServiceLocator
import com.bytedance.android.xr.xrsdk_api.business.CallActions
import com.bytedance.android.xr.xrsdk_api.business.RtcContext
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import my.maya.core.service.registry.ServiceRegistry

/**
 * 通话操作：accept, refuse, cancel and hang up of the running 1:1 call. Each own action goes
 * through RtcStatusChangeManager.notifyStatus, which patches it to the voip server (through
 * notifyPeerWithNoticeBroadcast) and, for the ending ones, tears the call down.
 */
class RtcController(rtcContext: RtcContext) : RtcComponentBase(rtcContext), CallActions {

    private val logTag = "RtcController"

    private val rtcContextRef = rtcContext

    /** Call id of the current call as the put answered it; null before the put succeeded. */
    private var callId: String? = null

    /**
     * Join of the callee, kept until the pull brought the room's token; run by the pull.
     */
    var preJoinRunnable: Runnable? = null

    /** The user's own camera switch on the call screen. */
    var isCameraOn = false

    /**
     * Shows the ongoing-call notification: the host's notification service (named by the
     * registered ServiceLocator) is started for this conversation.
     */
    fun showCallingNoti(conversationId: String?, isVideo: Boolean) {
        val context = XQContext.contextSecurity
        try {
            val service = ServiceRegistry.get(ServiceLocator::class.java)?.getChatService() ?: return
            context.startService(Intent(context, service).putExtra("con_id", conversationId).putExtra("is_video", isVideo))
        } catch (e: Exception) {
            XrLogger.i(tag = logTag, msg = "showCallingNoti failed $e")
        }
    }

    /** Takes the ongoing-call notification down. */
    fun clearNotification() {
        val context = XQContext.contextSecurity
        try {
            val service = ServiceRegistry.get(ServiceLocator::class.java)?.getChatService() ?: return
            context.stopService(Intent(context, service))
        } catch (e: Exception) {
            XrLogger.i(tag = logTag, msg = "clearNotification failed $e")
        }
    }

    fun setCallId(callId: String?) {
        this.callId = callId
    }

    /**
     * The caller's put answered: the call exists on the server from now on.
     */
    fun putSuccess(voipInfo: VoipInfoV2) {
        XrLogger.i(tag = logTag, msg = "putSuccess ${voipInfo.call_info?.call_id}")
        setCallId(voipInfo.call_info?.call_id?.toString())
        // The call is known by its room from now on, so the statuses pushed for it are taken.
        rtcInfoManager.getRtcConfig()?.roomId = voipInfo.call_info?.room_id
    }

    /**
     * Tells the other side (through the voip server) of this side's status.
     */
    fun notifyPeerWithNoticeBroadcast(status: VoipStatus) {
        val currentCallId = rtcInfoManager.getCallId() ?: callId?.toLongOrNull()
        if (currentCallId == null) {
            XrLogger.i(tag = logTag, msg = "notifyPeer $status skipped, no call id")
            return
        }
        // The patch carries this side's own user id; the server relays the status to the other side.
        StatusReporter.onStatusChanged(
            status, XrUserManager.getCurrentUserId(), currentCallId, rtcInfoManager.isVideoCall(), CallType.Call_TYPE_1V1.value
        )
    }

    private fun changeStatus(status: VoipStatus) {
        XrLogger.i(tag = logTag, msg = "changeStatus $status, isCaller=${rtcInfoManager.isCaller()}")
        // Ending a call that has already ended does nothing.
        if (rtcInfoManager.isEnded) {
            return
        }
        rtcStatusChangeManager.notifyStatus(VoipStatusEvent(status, shouldNotifyPeer = true, selfMessage = true))
    }

    /**
     * Callee answers: the server learns ACCEPTED, the call's state machine moves on to accepted,
     * the ring stops and the room is joined.
     */
    override fun accept() {
        if (rtcInfoManager.isCaller() || rtcInfoManager.isAccepted) {
            return
        }
        rtcInfoManager.isAccepted = true
        setRinging(false)
        notifyPeerWithNoticeBroadcast(VoipStatus.ACCEPTED)
        RtcEngineFacade.notifyEngineStateChanged(false)
        rtcStatusChangeManager.onAccepted(rtcInfoManager.isVideoCall())
        joinRoom()
    }

    /** Callee declines the ringing call. */
    override fun reject() {
        changeStatus(VoipStatus.REFUSED)
    }

    /** Caller gives up before the callee answered. */
    override fun cancel() {
        changeStatus(VoipStatus.CANCELLED)
    }

    /** Either side ends the call that is on. */
    override fun hangUp() {
        changeStatus(VoipStatus.TERMINATED)
    }

    /**
     * Ends the call in the form its state asks for: cancel or refuse while it rings, hang up once
     * accepted.
     */
    override fun end() {
        when {
            rtcInfoManager.isAccepted -> hangUp()
            rtcInfoManager.isCaller() -> cancel()
            else -> reject()
        }
    }

    fun endCall() {
        end()
    }

    /**
     * Releases the call once its end was handled (no confirmation asked); before that (the other
     * side's hang-up) it waits, so the end reaches the call screen first.
     */
    fun endCallWithoutDialog() {
        if (!rtcInfoManager.isEnded) {
            return
        }
        preJoinRunnable = null
        callId = null
        rtcContextRef.getCallInterface().release()
    }

    /**
     * Joins the call's RTC room (both sides join once the callee accepted). A callee that has not
     * answered yet (its call auto-accepted from the banner) answers here as Accept does.
     */
    fun joinRoom() {
        if (!rtcInfoManager.isCaller() && !rtcInfoManager.isAccepted) {
            accept()
            return
        }
        XrLogger.i(tag = logTag, msg = "joinRoom ${rtcInfoManager.getRoomId()}")
        XQContext.mainHandler.removeCallbacks(rtcExceptionManager.getJoinTimeoutRunnable())
        XQContext.mainHandler.postDelayed(rtcExceptionManager.getJoinTimeoutRunnable(), RtcExceptionManager.JOIN_TIMEOUT_MS)
        val preloadController = RtcLifecycle.getInstance()?.getPreloadController()
        preloadController?.joinRoom(false)
        // A callee that pre-joined while ringing is in the room already.
        if (preloadController?.isJoined() == true) {
            startPushStream()
        }
    }

    /**
     * The answered callee, once in the room, pushes its stream as the caller does on the accept:
     * video as the call type says, and its voice (the session starts muted).
     */
    fun startPushStream() {
        if (!rtcInfoManager.isCaller() && rtcInfoManager.isAccepted) {
            RtcLifecycle.getInstance()?.getPreloadController()?.startPushStream(
                rtcInfoManager.isVideoCall() && !rtcInfoManager.isAudioOnly()
            )
        }
    }

    override fun toggleMic(enable: Boolean) {
        liveCore?.enableLocalAudio(enable)
    }

    override fun applyAction(innerCallId: Long?, action: Int) {
        if (innerCallId != null && innerCallId != rtcInfoManager.getCallId()) {
            return
        }
        VoipStatus.values().firstOrNull { it.value == action }?.let { changeStatus(it) }
    }

    override fun setHold(onHold: Boolean) {
        liveCore?.pauseLiveCorePreview(onHold)
        liveCore?.enableLocalAudio(!onHold)
    }

    /**
     * Stops the ring (and vibration) when false.
     */
    override fun setRinging(lock: Boolean) {
        if (!lock) {
            SystemServiceManager.instance.stopNotice()
        }
    }

    override fun setSpeaker(on: Boolean) {
        setSpeakerphoneOn(on)
    }

    fun setSpeakerphoneOn(on: Boolean) {
        val audioManager = XQContext.contextSecurity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.isSpeakerphoneOn = on
        rtcInfoManager.isSpeakerOn = on
    }

    override fun switchVideo(videoOn: Boolean, mode: Int, isVideoStatusChanged: Boolean) {
        liveCore?.muteLocalVideoStream(!videoOn)
        rtcInfoManager.updateCameraState(videoOn, false)
    }
}
