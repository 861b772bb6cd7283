package com.bytedance.android.xr.business.push

import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.xrsdk_api.model.CallType
import com.bytedance.android.xr.xrsdk_api.model.PushVoipContentV2
import com.google.gson.Gson

object MessageCheckerRegistry {
    /**
     * Lazy, but it only returns the CallAckCache object itself.
     */
    val messageChecker by lazy { CallAckCache }
    /**
     * Both handlers are vars and can be swapped at runtime.
     */
    var primaryChecker: VoipPushHandler1V1 = VoipPushHandler1V1()
    var secondaryChecker: GroupVoipPushHandler = GroupVoipPushHandler()

    /**
     * A version-2 call push (JSON of PushVoipContentV2) goes to the handler of its call type.
     * Content that does not parse is dropped.
     */
    fun receivePushV2(json: String) {
        val content = try {
            Gson().fromJson(json, PushVoipContentV2::class.java)
        } catch (e: Exception) {
            null
        }
        if (content?.call_info == null) {
            XrLogger.log(tag = "MessageCheckerRegistry", msg = "receivePushV2 dropped $json")
            return
        }
        if (content.call_info?.call_type == CallType.Call_TYPE_MULT.value) {
            secondaryChecker.check(content)
        } else {
            primaryChecker.onPushMessage(content)
        }
    }
}
