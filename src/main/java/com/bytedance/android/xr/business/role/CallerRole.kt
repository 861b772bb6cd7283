/*
 * Builds caller-side CallParams from the invited uid list once RTC is prepared for this role's own
 * call id. Otherwise it fails with RTC_NOT_PREPARE.
 */
package com.bytedance.android.xr.business.role

import com.bytedance.android.xr.log.XrLogger
import com.bytedance.android.xr.business.params.CallParams
import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.rtc.XrRtcManager
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2

class CallerRole(private val callId: String) : CallRole() {

    val logTag = "XrCallerRole"

    override
    fun startCall(
        voipInfo: VoipInfoV2?,
        imUidList: List<Long>?,
        callback: StartCallback,
        callListener: CallListener?
    ) {

        XrLogger.log(tag = logTag,
            msg = "[checkAndStartActivity] callId: $callId, imUidList: $imUidList, cameraOff=${voipInfo?.call_info?.camera_off}")
        if (!XrRtcManager.getInstance().isRtcPrepared(callId)) {
            callback.onFailure(StartFailReason.RTC_NOT_PREPARE)
            return
        }
        // The current user is put first unless the list already contains it: [7, 9] with current
        // user 3 gives [3, 7, 9], while [3, 9] stays [3, 9]; a null list leaves the array empty.
        val callUidList = arrayListOf<Long>()
        imUidList?.let {
            if (!it.contains(XrUserManager.getCurrentUserId())) {
                callUidList.add(XrUserManager.getCurrentUserId())
            }
            callUidList.addAll(it)
        }
        val callParamsBuilder = CallParams.Builder().apply {
            isCaller = true
            this.imUidList = callUidList.toLongArray()
            shareSticker = XrUserManager.getCurrentUserId()
            // voipInfo may be null here; camera-off then defaults to 0, and null is handed on to
            // onSuccess.
            cameraOffStatus = voipInfo?.call_info?.camera_off ?: 0
        }
        callback.onSuccess(callParamsBuilder.build(), voipInfo)
    }

}
