/*
 * Builds and sends a show-call monitor event for an incoming VoIP push. It works out whether the
 * current user is the caller, and the chat and media type from the push's call info. It also
 * checks whether the app is in the background or the screen is locked at that moment, then passes
 * everything to the monitor helper.
 */
package com.bytedance.android.xr.business.event

import com.bytedance.android.xferrari.context.AppLifecycleManager
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.utils.SystemInteractManager
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

object PushVoipEventReporter {
    private val xrEnvApi by lazy {
        my.maya.core.service.registry.ServiceRegistry.getService(ChatService::class.java)
    }

    fun reportVoipPush(pushVoipContentV2: VoipInfoV2, source: String) {
        val userId: Long = XrUserManager.getCurrentUserId()
        val otherImUid = pushVoipContentV2.fromImUid
        // The current user sent the call when it is the push's origin
        val isHost = userId == otherImUid
        // A push with no call info, or no call type in it, is counted as a one-to-one call.
        val callType = pushVoipContentV2.call_info?.call_type ?: CallType.Call_TYPE_1V1.value
        val chatType = XrRtcMonitorHelper.getChatTypeByValue(callType)
        val mediaType =
                XrRtcMonitorHelper.getRtcMediaType(pushVoipContentV2.call_info)
        // Both flags are strings: background is "1" when the app is not in the foreground, and
        // lock screen is "1" when the keyguard is locked.
        val inBackground =
                if (AppLifecycleManager.getInstance().isAppForeground()) "0" else "1"
        val lockScreen = if (SystemInteractManager.isKeyguardLocked()) "1" else "0"
        val role = XrRtcMonitorHelper.getRoleName(isHost)
        XrRtcMonitorHelper.reportRtcShowCall(
                roomId = pushVoipContentV2.callId,
                source = source,
                isBackground = inBackground,
                inLockscreen = lockScreen,
                showType = null,
                chatType = chatType,
                rtcUserRole = role,
                rtcMediaType = mediaType,
        )
    }
}
