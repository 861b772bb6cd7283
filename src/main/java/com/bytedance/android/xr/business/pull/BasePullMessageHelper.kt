/*
 * Shared machinery for helpers that pull call records from the server and turn one record into an
 * answer for a caller's callback. A subclass fetches a list of VoipInfoV2 entries, picks the one
 * for its call with findVoipInfo, and hands it to checkXrUserInfo. That method looks up the other
 * party's user and answers through the callback, either with the user or, after 15 seconds,
 * without one. A shared done flag lets only the first of these two answers through. reportPull
 * sends monitor events for the outcome, and clearPullSession tears down a live room or ringing
 * screen that belongs to a call id.
 */
package com.bytedance.android.xr.business.pull

import android.os.Looper
import android.os.Message
import com.bytedance.android.xferrari.context.AppLifecycleManager
import com.bytedance.android.xr.XrServices
import com.bytedance.android.xr.business.event.XrRtcMonitorHelper
import com.bytedance.android.xr.business.incoming.IncomingManager
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle
import com.bytedance.android.xr.business.log.LogDelegate
import com.bytedance.android.xr.business.user.UserQueryCallback
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.service.XrServiceImpl
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService
import com.bytedance.android.xr.xrsdk_api.business.IRtcManager
import com.bytedance.android.xr.xrsdk_api.business.PollingType
import com.bytedance.android.xr.xrsdk_api.business.VoipInfoWithUser
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.bytedance.common.utility.collection.WeakHandler
import kotlin.jvm.internal.Ref
import com.bytedance.android.xr.business.config.CallConfig
import org.json.JSONObject
import my.maya.core.service.registry.ServiceRegistry as ServiceLocator

abstract class BasePullMessageHelper : WeakHandler.IHandler {
    open val tag = "XrBasePullMessageHelper"
    /**
     * Used when a pull is reported without the request's own reason; MANUAL passes reportPull's
     * filter, so those reports are always sent.
     */
    val defaultReason = PollingType.MANUAL
    protected val rtcManager: IRtcManager by lazy {
        XrServices.rtcManager
    }

    val callManager: XrServiceImpl = XrServiceImpl

    val service: ChatService = ServiceLocator.getService(ChatService::class.java)

    /**
     * Posted messages are ignored; the handler below only runs the Runnable posted by
     * checkXrUserInfo.
     */
    override fun handleMsg(message: Message?) {
    }

    /**
     * Bound to the main looper, so the timeout task in checkXrUserInfo runs on the main thread.
     */
    val handler: WeakHandler = WeakHandler(Looper.getMainLooper(), this)


    /**
     * Reasons other than MANUAL and WS report nothing. The source is "ws" only for WS and "pull"
     * otherwise, and the app-state flag is "0" in the foreground and "1" in the background.
     */
    protected fun reportPull(callId: Long, pullMsgReason: PollingType, status: Boolean) {
        if (pullMsgReason == PollingType.MANUAL || pullMsgReason == PollingType.WS) {
            XrRtcMonitorHelper.reportRtcAbandonShowCall(callId.toString(), if (pullMsgReason == PollingType.WS) "ws" else "pull", if (AppLifecycleManager.getInstance().isAppForeground()) "0" else "1",
                if (CallConfig.PollingConfig.enableVoipPollingPull()) "1" else "0", "pull", XrRtcMonitorHelper.getChatTypeByValue(CallType.Call_TYPE_1V1.value), "callee",
                XrRtcMonitorHelper.getRtcMediaType(RtcLifecycle.getInstance()?.voipInfo?.call_info))

            // The end event always carries zero duration and error codes 308/10000. status picks
            // the end reason: true sends "4", false sends "5".
            XrRtcMonitorHelper.reportVideoCallEnd(duration = 0, roomId = callId.toString(), rtcUserRole = "callee", rtcMediaType = XrRtcMonitorHelper.getRtcMediaType(RtcLifecycle.getInstance()?.voipInfo?.call_info), videoCallEndReason = if (status) "4" else "5", callState = "0", roomJoinState = "0", params = JSONObject().put("error_code", "308").put("error_sub_code", "10000"))
        }
    }

    /**
     * Checks xr user information.
     *
     * @param voipInfo voip info
     * @param callback callback
     */
    protected fun checkXrUserInfo(
        voipInfo: VoipInfoV2,
        callback: (VoipInfoWithUser?, Int?) -> Unit
    ) {
        LogDelegate.log(tag = tag, msg = "[checkXrUserInfo] voipInfo: $voipInfo")

        // Only entries with an individual part feed the sec-uid cache; the others go straight to
        // choosing the uid.
        val individual = voipInfo.individual
        if (individual != null) {
            XrUserManager.secUidCache[individual.from_im_user_id] = individual.from_sec_user_id
        }

        // Picks the other party. If the current user placed the call, the callee (toImUid) is
        // queried, otherwise the caller (fromImUid). For example, with current 7, from 7 and to 9,
        // uid 9 is queried.
        val uid =
            if (voipInfo.fromImUid == XrUserManager.getCurrentUserId()) voipInfo.toImUid else voipInfo.fromImUid
        if (uid != null) {
            // Shared between the timeout task and the query callback, so whichever runs first
            // answers and the other returns.
            var done = Ref.BooleanRef()
            done.element = false

            val startTs = System.currentTimeMillis()
            // answers without user details if the user query does not finish in time
            val timeoutTask = Runnable {
                if (done.element) {
                    return@Runnable
                }
                done.element = true
                return@Runnable callback(VoipInfoWithUser(voipInfo, CallListener()), null)
            }

            // A success later than 15000 ms is dropped in onSuccess, which leaves this task to
            // answer.
            handler.postDelayed(timeoutTask, 15000)

            XrUserManager.queryXrUser(uid, null, null, object : UserQueryCallback {
                override fun onSuccess(user: CallListener) {
                    if (System.currentTimeMillis() - startTs < 15000) {
                        // Cancelling the timeout before answering keeps it from firing a second,
                        // user-less answer.
                        handler.removeCallbacks(timeoutTask)
                        if (done.element) {
                            return
                        }
                        done.element = true

                        callback(VoipInfoWithUser(voipInfo, user), null)
                    }
                }

                // A failed query answers nothing here; the caller gets the user-less answer from
                // the timeout 15 s later.
                override fun onFail(errorMessage: String?) {}
            })
        } else {
            // There is no uid to query, so the method answers at once with an empty CallListener
            // as the user.
            return callback(VoipInfoWithUser(voipInfo, CallListener()), null)
        }
    }

    companion object {
        @JvmStatic
        protected fun findVoipInfo(callId: Long, voipInfoList: List<VoipInfoV2>): VoipInfoV2 {
            return voipInfoList.first {
                return@first it.call_info?.call_id == callId
            }
        }

        @JvmStatic
        protected fun clearPullSession(callId: String) {
            // The live session ends only when the user is in the room for this id. Ringing stops
            // only when the ringing call has the same room id; otherwise nothing changes.
            if (XrServices.roomService.isInRoom() && XrServices.roomService.isCurrentRoom(callId)) {
                XrServices.liveService.end()
            }
            if (IncomingManager.instance.isRinging() && IncomingManager.instance.callRoomId == callId) {
                IncomingManager.instance.onCallEnd(IncomingManager.instance.callRoomId)
            }
        }
    }
}
