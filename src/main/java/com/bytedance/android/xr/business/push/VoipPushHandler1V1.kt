/*
 * Reacts to one-to-one voip push messages by overriding one PushCallRouter hook for each call
 * phase. Ringing and acceptance only feed monitor reports. An incoming call is handled in one of
 * three ways: it starts at once through the callLauncher, or it waits for an xrEnvApi callback
 * when the user is occupied and that environment is active, or it is reported as occupied and
 * handed to reportIncomingCall. Cancellation shows a toast, cancels the launched call, sends
 * end-of-call event and monitor reports with codes that depend on the status, and then tells
 * IncomingManager that the call ended.
 */
package com.bytedance.android.xr.business.push

import com.bytedance.android.xferrari.context.XQContext
import com.bytedance.android.xferrari.context.AppLifecycleManager
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.config.CallConfig
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.log.LogDelegate
import com.bytedance.android.xr.business.rtcmanager.NetworkChangeListener
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.status.StatusReporter
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.utils.EventReporter
import com.bytedance.android.xr.utils.PushAuthUtils
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.utils.UidUtils
import com.bytedance.android.xr.xrsdk_api.base.a.ActionCallback
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.business.CallServiceProvider
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.business.BannerManager.BannerScene
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.PushVoipContentV2
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import my.maya.core.service.registry.ServiceRegistry as ServiceManager

import org.json.JSONException
import org.json.JSONObject

class VoipPushHandler1V1 : PushCallRouter(){

    override fun canHandle(): Boolean {
        return CallConfig.instance.isEnabled()
    }

    override fun onRinging(pushContent: PushVoipContentV2) {
        // Milliseconds between the stored waitingTime and now, narrowed to Int. For example, a
        // waitingTime set 2300 ms ago gives 2300, which is reported under the caller role.
        val waitTime = (System.currentTimeMillis() - XrRtcMonitorHelper.waitingTime).toInt()
        XrRtcMonitorHelper.reportCounterpartRinging(waitTime, pushContent.callIdStr, getCallType(), "caller", XrRtcMonitorHelper.getRtcMediaType(pushContent.call_info))
    }

    override fun onCalling(pushContent: PushVoipContentV2) {
        XrLogger.log(
            tag = "RtcMessageHandler1V1",
            msg = "handleCalling, cameraOff=" + pushContent.call_info?.camera_off
        )
        // Conversation key built from the sender and receiver ids and passed to both startCall
        // paths below.
        val uidKey = UidUtils.buildUidKey(pushContent.fromImUid, pushContent.toImUid)
        if (!AppLifecycleManager.getInstance().isRunningApp()) { //app 未运行
            // Only a type equal to VOIP_TYPE_VIDEO counts as video; any other value is logged as
            // voice_call.
            val enterType: String = if (pushContent.type == VoipType.VOIP_TYPE_VIDEO.value) {
                "video_call"
            } else {
                "voice_call"
            }
            // Maps the notification permission status: 0 becomes denied, 1 becomes auth and any
            // other value becomes undecided.
            val pushAuthStatus: String = when (PushAuthUtils.getNotificationStatus(XQContext.contextSecurity)) {
                0 -> {
                    "denied"
                }
                1 -> {
                    "auth"
                }
                else -> {
                    "undecided"
                }
            }
            val eventParams = JSONObject()
            // A JSONException is swallowed, so enter_launch is still sent with whichever keys were
            // put before the failure.
            try {
                eventParams.put("launch_method",enterType)//"video_call、voice_call"
                eventParams.put("aweme_enter_from","0")
                eventParams.put("is_background","1")
                eventParams.put("push_auth",pushAuthStatus)//"denied、undecided、auth"
            } catch (e: JSONException) {
            }
            EventReporter.getInstance().onEvent("enter_launch", eventParams)
        }

        if (!isOccupied()) { //当前处于空闲状态，直接拉起来电
            val callLauncher = ServiceManager.getService(CallServiceProvider::class.java).callLauncher
            // The launch always uses VOIP_TYPE_VIDEO whatever pushContent.type says, passes
            // autoAccept as false, and falls back to camera-off status 0 when call_info or its
            // camera_off is null.
            callLauncher.startCall(
                XQContext.contextSecurity,
                uidKey,
                VoipType.VOIP_TYPE_VIDEO,
                false, pushContent.callIdStr,
                enterFrom = "",
                clickFrom = "",
                secUid = pushContent.fromSecondId,
                autoAccept = false,
                cameraOffStatus = pushContent.call_info?.camera_off ?: 0
            )
        } else { //收到来电时处在占线状态
            if (xrEnvApi.isActive()) { //等待回调后再拉起来电
                xrEnvApi.addCallback(object : ActionCallback {
                    override fun onSplashAdEnd() {
                        LogDelegate.logTagged(
                            pushContent.callIdStr,
                            "AvCallBusiness",
                            "onSplashAdEnd"
                        )
                        if (!isOccupied()) { //回调时再次判断是否占线
                            val callLauncher = ServiceManager.getService(CallServiceProvider::class.java).callLauncher
                            callLauncher.startCall(
                                XQContext.contextSecurity,
                                uidKey,
                                VoipType.VOIP_TYPE_VIDEO,
                                false, pushContent.callIdStr,
                                enterFrom = "",
                                clickFrom = "",
                                secUid = pushContent.fromSecondId,
                                autoAccept = false,
                                cameraOffStatus = pushContent.call_info?.camera_off ?: 0
                            )
                        }
                        // The callback removes itself after its first onSplashAdEnd, whether or
                        // not the call was launched, so it is not kept for later signals.
                        xrEnvApi.removeCallback(this)
                    }
                })
            } else {
                LogDelegate.log(msg = "cannot open avCallActivity")
                // Reports OCCUPIED for the current user, using 0 when callId is null, and tags it
                // as a one-to-one call.
                StatusReporter.onStatusChanged(
                    VoipStatus.OCCUPIED, XrUserManager.getCurrentUserId(),
                    pushContent.callId ?: 0L, true, CallType.Call_TYPE_1V1.value
                )
                val isCallSessionActive = IncomingManager.instance.isActive()
                var enterFrom = ""
                // The checks run in order: a running app comes first, then an active incoming
                // session. For example, an app that is not running with IncomingManager active
                // gives push.
                enterFrom = if (AppLifecycleManager.getInstance().isRunningApp()) {
                    "app_top_banner"
                } else if (isCallSessionActive) {
                    "push"
                } else {
                    "top_banner"
                }
                var callState = ""
                // The banner scene is checked before the room service, so a user in a live scene
                // who is also calling is reported as live, not dailing. When none of these match,
                // callState stays empty.
                val bannerScene = xrEnvApi.bannerScene
                if (bannerScene == BannerScene.DY_LIVE_ANCHOR || bannerScene == BannerScene.DY_LIVE_AUDIENCE) {
                    callState = "live"
                } else if (bannerScene == BannerScene.DY_XS) {
                    callState = "xs"
                } else if (XrServices.roomService.isCalling()) {
                    callState = "dailing"
                }
                reportIncomingCall(pushContent, callState, enterFrom,false)
            }
        }
    }

    override fun onAccepted(pushContent: PushVoipContentV2) {
        XrRtcMonitorHelper.reportCounterpartAccept(pushContent.callIdStr, "caller", XrRtcMonitorHelper.getRtcMediaType(pushContent.call_info), "0")
    }

    override fun onCancelled(pushContent: PushVoipContentV2) {
        val uidKey = UidUtils.buildUidKey(pushContent.fromImUid, pushContent.toImUid)
        // Only CANCELLED and UNAVAILABLE show a toast; any other status goes on to cancel without
        // one.
        if (pushContent.status == VoipStatus.CANCELLED.value) {
            ToastUtils.showFailureToast()
        } else if (pushContent.status == VoipStatus.UNAVAILABLE.value) {
            ToastUtils.showInfoToast()
        }
        // Cancels by callIdStr, the same id that onCalling gave to startCall.
        ServiceManager.getService(CallServiceProvider::class.java).callLauncher.cancelCall(pushContent.callIdStr)
        val isCallSessionActive = IncomingManager.instance.isActive()
        var enterFrom = ""
        // Same enterFrom mapping as in onCalling. IncomingManager.isActive is read here, before
        // onCallEnd is called at the end of this method.
        enterFrom = if (AppLifecycleManager.getInstance().isRunningApp()) {
            "app_top_banner"
        } else if (isCallSessionActive) {
            "push"
        } else {
            "top_banner"
        }

        // Codes by status: CANCELLED gives hangupType 3, reject 0 and callendType 201. UNAVAILABLE
        // gives 1, 1 and the default 100. Any other status leaves hangupType and reject null and
        // callendType at 100.
        var hangupType: String? = null
        var reject : String? = null
        var callendType : String= "100"
        if (VoipStatus.CANCELLED.value == pushContent.status) {
            hangupType = "3"
            callendType = "201"
            reject = "0"
        }else if(VoipStatus.UNAVAILABLE.value == pushContent.status) {
            hangupType = "1"
            reject = "1"
        }
        // mediaType follows isInitCameraOff, not call_info. When reject is null, org.json's put
        // removes the key, so for statuses other than CANCELLED and UNAVAILABLE the event carries
        // no is_reject.
        XrRtcEventHelper.reportVideoCallEnd(
            conversationId = uidKey,
            enterFrom = enterFrom,
            roomId = pushContent.callIdStr,
            sceneType = XrRtcEventHelper.buildParentEnterFrom(
                enterFrom,
                ServiceManager.getService(ChatService::class.java).bannerScene
            ),
            chatType = getCallType(),
            mediaType = if (pushContent.isInitCameraOff) "audio" else "video",
            params = JSONObject().put("weak_wifi_duration", "0").put("weak_wifi_count", "0").put("relay_duration", "0")
                .put("total_traffic_kb", "0").put("is_reject", reject)
        )

        // Unlike onRinging and onAccepted, this monitor report uses the callee role, and
        // hangUpReason is null for statuses other than CANCELLED and UNAVAILABLE.
        XrRtcMonitorHelper.reportVideoCallEnd(
            roomJoinState = "0",
            hangUpReason = hangupType,
            roomId = pushContent.callIdStr,
            chatType = getCallType(),
            rtcUserRole = "callee",
            rtcMediaType = XrRtcMonitorHelper.getRtcMediaType(pushContent.call_info),
            videoCallEndReason = callendType,
            callState = "0",
            params = JSONObject().put("error_code", "20000")
                .put("network_type", NetworkChangeListener.currentType(XQContext.contextSecurity).name.lowercase())
        )
        // Called only after both reports have been sent, and keyed by pushContent.roomId.
        IncomingManager.instance.onCallEnd(pushContent.roomId)
    }

}
