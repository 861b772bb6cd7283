/*
 * Handles the camera button on the call screen. If the current VoIP info does not support joining
 * the room early, it only shows a toast. When the camera is off, it asks for camera and storage
 * permission. Only a full grant animates the controls, turns the local camera on and reports
 * "open". Turning the camera off needs no permission and reports "close" at once.
 * activity.cameraOff is not changed here.
 */
package com.soltanor.android.rtc.ui

import com.bytedance.android.xr.R
import android.content.pm.PackageManager
import android.view.View
import com.bytedance.android.xr.business.event.XrRtcEventHelper
import com.bytedance.android.xr.business.prejoin.PreJoinSupport
import com.bytedance.android.xr.utils.ToastUtils
import com.bytedance.android.xr.business.floatanimation.AvCallPreviewManager
import com.bytedance.android.xr.business.floatanimation.ScreenConfig
import com.soltanor.android.rtc.manager.RtcManager
import com.ss.android.ugc.aweme.permission.PermissionHelper

class CameraToggleClickListener(private val activity: AVCallActivity) : (View) -> Unit{
    override fun invoke(view: View) {
        if (!PreJoinSupport.supportPreJoinRoom(
                RtcManager.INSTANCE.rtcInfoManager.getVoipInfo())
        ) {
            ToastUtils.showToast(R.string.xr_pre_join_invalid)
            return
        }
        if (activity.cameraOff) {
            var granted = true
            PermissionHelper.requestPermissions(
                activity,
                arrayOf<String>(
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ),
                object : PermissionHelper.OnPermissionResultListener {
                    override fun onResult(
                        permissions: Array<String>,
                        grantResults: IntArray
                    ) {
                        var i = 0
                        val j = grantResults.size
                        // Every result must equal PERMISSION_GRANTED (0); an empty array (an
                        // interrupted request) counts as denied.
                        while (i < j) {
                            granted = granted && grantResults[i] == PackageManager.PERMISSION_GRANTED
                            i++
                        }
                        if (granted && j > 0) {
                            activity.animateCallControls(false)
                            activity.presenter.switchLocalCameraOn(true)
                            // alreadyInVoip is "1" when the layout mode is AVERAGE, and isCalling
                            // is "1" when the presenter is idle. Both go into the report as
                            // strings, together with the room id.
                            var alreadyInVoip = if((ScreenConfig.layoutMode == AvCallPreviewManager.LayoutMode.AVERAGE)) "1" else "0"
                            var isCalling = if(activity.presenter.isIdle()) "1" else "0"
                            XrRtcEventHelper.reportCameraStatus("open",alreadyInVoip,isCalling,RtcManager.INSTANCE.rtcInfoManager.getRoomId())
                        } else {
                            // A denial, or an empty result, leaves the camera off and shows the
                            // permission-failed toast.
                            ToastUtils.showToast(R.string.xr_call_open_permission_failed)
                        }
                    }
                })
        } else {
            // This branch animates the controls with true where the grant branch uses false, and
            // then switches the camera off straight away.
            activity.animateCallControls(true)
            activity.presenter.switchLocalCameraOn(false)
            var alreadyInVoip = if((ScreenConfig.layoutMode == AvCallPreviewManager.LayoutMode.AVERAGE)) "1" else "0"
            var isCalling = if(activity.presenter.isIdle()) "1" else "0"
            XrRtcEventHelper.reportCameraStatus("close",alreadyInVoip,isCalling,RtcManager.INSTANCE.rtcInfoManager.getRoomId())
        }

    }
}
