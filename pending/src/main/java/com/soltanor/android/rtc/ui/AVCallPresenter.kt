package com.soltanor.android.rtc.ui

import android.view.View
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.rtcmanager.RtcMediaManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.mvp.CallView
import com.bytedance.android.xr.mvp.presenter.BaseAVCallPresenter
import com.bytedance.android.xr.utils.EventReporter
import com.bytedance.android.xr.xrsdk_api.business.CallActions
import com.bytedance.android.xr.xrsdk_api.business.CallInfo
import com.bytedance.android.xr.xrsdk_api.business.CallManager
import com.bytedance.android.xr.xrsdk_api.business.CallRenderer
import com.soltanor.android.rtc.rtcmanager.RtcManager
import org.json.JSONException
import org.json.JSONObject

class AVCallPresenter constructor(val view: IAVCallView) : BaseAVCallPresenter<IAVCallView>(view) {
    override fun getTag(): String {
        return "AvCallPresenter"
    }

    override fun onValueUpdate(value: Long?) {

    }

    override fun bindVideoViews(localView: View, remoteView: View, flag: Boolean?) {

    }

    override fun onUserUpdate(b: Boolean, msg: String, isTimeout: Boolean) {
        super.onUserUpdate(b, msg, isTimeout)
        // When the renderer can release, the call is muted and a message shown instead of
        // quitting; override_released stays false.
        if (callRenderer.canRelease()) {
            override_released = false
            callRenderer.setMuted(true)
            getCallView()?.showMessage(msg)
            return
        }
        // Marks the quit done so ensureRelease does not call quit2 again.
        override_released = true
        quit2(true)
    }

    override fun clearUsers() {
        super.clearUsers()
        attachedView?.onCallRelease()
    }

    fun sendToRtcManager(effectObjFolderPath: String?) {
        val rtcManager = getRtcManager()
        rtcManager?.setSticker(effectObjFolderPath)
    }

    override fun onRouteChanged(isHeadset: Boolean) {
        XrLogger.log(
            tag = getTag(),
            msg = "showRecordState: isRecord: $isHeadset"
        )
        getCallView()?.showRecordState(isHeadset)
    }

    /**
     * One flag drives local video, remote preview and speaker together.
     */
    fun switchLocalCameraOn(z: Boolean) {
        XrLogger.log(
            "AVCallPresenter, switchLocalCameraOn, cameraStatusOn=$z"
        )
        callRenderer.setLocalVideoEnabled(z)
        callRenderer.startRemotePreview(z)
        callAudioController.setSpeakerState(z)
    }

    override fun onPause() {
        super.onPause()
        attachedView?.onCallPause()
    }

    override fun getCallInfo(): CallInfo {
        return XrServices.roomService
    }

    override fun getCallAudioController(): CallActions {
        return XrServices.liveService
    }

    override fun getRtcManager(): com.bytedance.android.xr.business.rtcmanager.RtcManager? {
        return RtcManager.getInstance().rtcManager
    }

    override fun getCallRenderer(): CallRenderer {
        return RtcManager.getInstance()
    }

    override fun getCallManager(): CallManager {
        return RtcManager.getInstance().getCallManager()
    }

    override fun getCallView(): CallView {
        // Throws ClassCastException if the view does not implement CallView.
        return view as CallView
    }

    override fun getCallId(): String {
        return ""
    }

    override fun prepare() {
        callRenderer.attachTextureViews()
    }

    override fun releaseRtc() {
        super.releaseRtc()
        val rtcManager: RtcMediaManager? = RtcManager.getInstance().rtcManager
        // Reports "back" when no media manager exists.
        val position = if (rtcManager != null && rtcManager.liveCore.isFrontCamera()) "front" else "back"
        val jsonObject = JSONObject()
        try {
            jsonObject.put("camera_position", position)
            jsonObject.put("is_answer", XrRtcEventHelper.getAnswerFlag())
            jsonObject.put("is_host", XrRtcEventHelper.getHostFlag())
        } catch (e: JSONException) {
        }
        // The switch-camera event is reported on every RTC release, with the current camera side.
        EventReporter.getInstance().report("video_call_switch_camera", jsonObject)
    }

    override fun release() {
        super.release()

        // The call is ended only while it is ringing, talking or accepting; other states just
        // release.
        if (callInfo.isRinging || callInfo.isTalking || callInfo.isAccepting) {
            callAudioController.endCall()
        }
    }

    override fun ensureRelease() {
        super.ensureRelease()
        // quit2(false) runs only if onUserUpdate has not already quit; tryRelease always runs.
        if (!override_released) {
            quit2(false)
        }
        callRenderer.tryRelease()
    }

    override fun needReleaseOnPause(): Boolean {
        // Only an active talk releases on pause.
        return callInfo.isTalking
    }


}
