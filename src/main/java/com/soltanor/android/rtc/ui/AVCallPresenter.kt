/*
 * Connects the call screen to the RTC layer. The base presenter's sources (call info, audio
 * actions, renderer, live core and call manager) are read from RtcManager.INSTANCE and XrServices
 * on every access, so nothing is cached here. The screen first calls initRTC, which registers this
 * presenter with the call manager and attaches the texture views. It then calls connectServer,
 * which starts polling as caller or callee and refreshes the screen. Teardown runs through
 * onUserUpdate, release and ensureRelease, which share the released flag that decides whether
 * ensureRelease still has to call quit.
 */
package com.soltanor.android.rtc.ui

import android.view.View
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.rtcmanager.RtcMediaManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.mvp.CallView
import com.bytedance.android.xr.business.rtcmanager.RtcEngineFacade
import com.bytedance.android.xr.rtc.XrRtcManager
import com.bytedance.android.xr.xrsdk_api.business.OnlineStatusInfo
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import androidx.lifecycle.LifecycleOwner
import com.bytedance.android.xr.mvp.presenter.BaseAVCallPresenter
import com.bytedance.android.xr.utils.EventReporter
import com.bytedance.android.xr.xrsdk_api.business.CallActions
import com.bytedance.android.xr.xrsdk_api.business.CallInfo
import com.bytedance.android.xr.xrsdk_api.business.CallManager
import com.bytedance.android.xr.xrsdk_api.business.CallRenderer
import com.soltanor.android.rtc.manager.RtcManager
import org.json.JSONException
import org.json.JSONObject

/**
 * The same view serves as IAVCallView for preview changes and, once cast, as CallView for messages
 * and the record state.
 */
class AVCallPresenter constructor(val view: IAVCallView) : BaseAVCallPresenter<IAVCallView>(view) {
    override fun getTag(): String {
        return "AvCallPresenter"
    }

    override fun setFeature(value: Long?) {

    }

    override fun setLocalRemoteView(localView: View, remoteView: View, flag: Boolean?) {

    }

    /**
     * After the base handling there are two outcomes. If the renderer can release, this method
     * does not quit: it mutes, shows msg and clears released so that ensureRelease will still call
     * quit(false). Otherwise it quits at once.
     */
    override fun onUserUpdate(audioTimeout: Boolean, msg: String, isTimeout: Boolean) {
        super.onUserUpdate(audioTimeout, msg, isTimeout)
        if (callRenderer.canRelease()) {
            released = false
            callRenderer.setMuted(true)
            callView?.showMessage(msg)
            return
        }
        // Marks the quit done so ensureRelease does not call quit again.
        released = true
        quit(true)
    }

    override fun clearUsers() {
        super.clearUsers()
        // The attached view hears of the release only after the base has cleared the users; with
        // no attached view nothing is sent.
        attachedView?.onCallRelease()
    }

    /**
     * Nothing happens while liveCoreWrapper is null. StickerPanelListener sends null here when the
     * stickers are cleared.
     */
    fun sendToRtcManager(effectObjFolderPath: String?) {
        rtcManager?.setSticker(effectObjFolderPath)
    }

    override fun setRecord(isRecord: Boolean) {
        XrLogger.log(
            tag = getTag(),
            msg = "showRecordState: isRecord: $isRecord"
        )
        callView?.showRecordState(isRecord)
    }

    /**
     * One flag drives three things: local video, the remote preview call and the speaker. Turning
     * the camera on therefore also calls setSpeaker(true), and turning it off calls
     * setSpeaker(false).
     */
    fun switchLocalCameraOn(cameraStatusOn: Boolean) {
        XrLogger.log(
            msg = "AVCallPresenter, switchLocalCameraOn, cameraStatusOn=$cameraStatusOn"
        )
        callRenderer.setLocalVideoEnabled(cameraStatusOn)
        callRenderer.startRemotePreview(cameraStatusOn)
        callAudioController.setSpeaker(cameraStatusOn)
    }

    override fun onPause() {
        super.onPause()
        attachedView?.onCallPause()
    }

    /**
     * These getters are evaluated on each access, so they follow whatever RtcManager.INSTANCE and
     * XrServices hold at that moment.
     */
    override val callInfo: CallInfo
        get() = XrServices.roomService

    override val callAudioController: CallActions
        get() = XrServices.liveService

    override val rtcManager: com.bytedance.android.xr.business.rtcmanager.RtcManager?
        get() = RtcManager.INSTANCE.liveCoreWrapper

    override val callRenderer: CallRenderer
        get() = RtcManager.INSTANCE

    override val callManager: CallManager
        get() = RtcManager.INSTANCE.callControl

    /**
     * The cast runs on each read. The constructor's view must implement CallView, or the cast
     * throws ClassCastException.
     */
    override val callView: CallView?
        get() = view as CallView

    override val callId: String
        get() = ""

    override fun prepare() {
        callRenderer.attachTextureViews()
    }

    /**
     * After the base release, this reports the camera in use. It is "front" only when the live
     * core exists and reports the front camera, so a null wrapper reads as "back". If a put throws
     * JSONException, the partly filled object is still sent.
     */
    override fun releaseRtc() {
        super.releaseRtc()
        val rtcManager: RtcMediaManager? = RtcManager.INSTANCE.liveCoreWrapper
        val position = if (rtcManager != null && rtcManager.liveCore.isFrontCamera()) "front" else "back"
        val jsonObject = JSONObject()
        try {
            jsonObject.put("camera_position", position)
            jsonObject.put("is_answer", XrRtcEventHelper.getAnswerFlag())
            jsonObject.put("is_host", XrRtcEventHelper.getHostFlag())
        } catch (e: JSONException) {
        }
        EventReporter.getInstance().onEvent("video_call_switch_camera", jsonObject)
    }

    override fun release() {
        super.release()

        // The end goes through the audio actions only while callInfo reports calling or in call,
        // so releasing an idle screen sends no end.
        if (callInfo.isCalling() || callInfo.isInCall()) {
            callAudioController.end()
        }
    }

    override fun ensureRelease() {
        super.ensureRelease()
        // quit(false) runs only if onUserUpdate has not already quit; tryRelease always runs.
        if (!released) {
            quit(false)
        }
        callRenderer.tryRelease()
    }

    /**
     * Only a call that is in call is released on pause; a call that is still calling returns false
     * here.
     */
    override fun needReleaseOnPause(): Boolean {
        return callInfo.isInCall()
    }

    /**
     * Enters the call's RTC session and listens to it; false when the session could not start.
     */
    fun initRTC(enterData: OnlineStatusInfo, owner: LifecycleOwner, pushLaunched: Boolean, enterSource: String): Boolean {
        if (RtcManager.INSTANCE.enterRtc(enterData, owner)) {
            return false
        }
        XrRtcManager.getInstance().setCallEnded(false)
        // The presenter registers itself with the call manager in three roles, and prepare
        // attaches the texture views only after that.
        callManager.addInteractView(this)
        callManager.addUserService(this)
        callManager.addInteractListener(this)
        prepare()
        return true
    }

    /**
     * The caller puts the call to the server, the callee picks up the ringing one; the screen shows
     * the call's state from then on.
     */
    fun connectServer(onVoipInfoUpdate: (VoipInfoV2?) -> Unit) {
        if (callInfo.isCaller()) {
            RtcManager.INSTANCE.pollingManager.connectServerByCaller(onVoipInfoUpdate)
        } else {
            RtcManager.INSTANCE.pollingManager.connectServerByCallee(onVoipInfoUpdate)
        }
        refresh()
    }

    /**
     * A voice call shows my avatar in place of my video.
     */
    fun startAudioPreviewIfNeed() {
        if (!callInfo.isVideoCall()) {
            callRenderer.startRemotePreview(false)
        }
    }

    fun switchCamera() {
        rtcManager?.switchCamera()
    }

    override fun getName(): String = getTag()

    override fun setSpeakerEnable(speakerEnable: Boolean) {}

    override fun setSmallOrUp(isSmallOrUp: Boolean, toVideo: Boolean) {
        view.handlePreviewChange(isSmallOrUp, toVideo)
    }

    /**
     * resume and pause map onto the base lifecycle, so pause also reaches attachedView.onCallPause
     * through onPause.
     */
    override fun resume() = onStart()

    override fun pause() = onPause()

    override fun hide() {}

    /**
     * The call manager shows the call once it connects (leaving accepted) or the other side's first
     * video frame arrives: the screen goes on the call.
     */
    override fun show() = onCallAnswered()

    /**
     * The screen follows the call: calling or ringing, connecting after the answer (updateCallState),
     * on the call (onCallAnswered).
     */
    override fun refresh() {
        // The checks run in order: in call wins over accepted, and accepted wins over calling.
        // When none holds, the screen is left unchanged. For example, an accepted voice call that
        // is not yet in call, with the microphone off, gives updateCallState(false, false).
        when {
            callInfo.isInCall() -> onCallAnswered()
            RtcEngineFacade.isAccepted() -> updateCallState(callInfo.isVideoCall(), RtcEngineFacade.isMicrophoneOn())
            callInfo.isCalling() -> onCallStart()
        }
    }
}
