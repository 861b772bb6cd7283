/*
 * Starts an interact session on the live core that StartPreviewClick stored in the activity, using
 * the room id typed in the interact field. Nothing happens before preview has set liveCore, or
 * while the field is blank.
 */
package com.test

import com.bytedance.android.xr.R
import android.view.View
import android.widget.EditText
import com.bytedance.android.xferrari.livecore.config.RtcRoomInfo
import com.bytedance.android.xr.business.livecore.XRLiveCoreConstants
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig
import kotlin.random.Random

class StartInteractClick(private val activity: XRtcLiveCoreActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val liveCore: IXRLiveCore = activity.liveCore ?: return
        val ed = activity.findViewById<EditText>(R.id.interactRoomET)
        val roomId = ed.editableText.toString()
        if (!roomId.isBlank()) {
            val interactConfig = InteractConfig(roomId)
            interactConfig.appChannel = "debug"
            // Each click makes new random ids: sessionId is 1000 to 1999 as text, uid is below
            // 100000, and streamId is below 100000 as text.
            interactConfig.sessionId = Random.nextInt(1000, 2000).toString()
            interactConfig.uid = Random.nextLong(100000)
            interactConfig.streamId = Random.nextInt(100000).toString()

            val roomInfo = RtcRoomInfo.createDefault()
            roomInfo.appId = XRLiveCoreConstants.appKey
            roomInfo.token = XRLiveCoreConstants.appSecret
            interactConfig.roomInfo = roomInfo

            // The empty string and false are passed unchanged.
            liveCore.startInteract(interactConfig, "", false)
        }
    }
}
