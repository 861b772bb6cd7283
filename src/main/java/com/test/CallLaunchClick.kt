/*
 * Reads the room id and the caller toggle from the debug screen. It packs them into an Intent for
 * AVCallActivity together with a fixed con_id, a debug flag and a generated voip record. It then
 * hands the Intent to CallLauncher to start.
 */
package com.test

import com.bytedance.android.xr.R
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ToggleButton
import com.bytedance.android.xr.business.info.VoipInfoUtils
import com.bytedance.android.xr.business.intent.IntentJsonHelper
import com.bytedance.android.xr.xrsdk_api.business.VoipInfo
import com.bytedance.android.xr.xrsdk_api.business.VoipType
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus
import com.soltanor.android.rtc.ui.AVCallActivity
import kotlin.random.Random

class CallLaunchClick(private val activity: XRtcLiveCoreActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val ed = activity.findViewById<EditText>(R.id.rtcRoomET)
        // The text is passed as typed, so a blank field still launches a call with an empty room
        // id.
        val roomId = ed.editableText.toString()
        val box = activity.findViewById<ToggleButton>(R.id.roleTB)
        // is_caller is true only while the role toggle is checked.
        val isCaller = box.isChecked
        val intent = Intent(activity, AVCallActivity::class.java)
        intent.putExtra("is_caller", isCaller)
        intent.putExtra("con_id", "123123123123:1231231231")
        intent.putExtra("room_id", roomId)
        intent.putExtra("from_debug_page", true)
        // Voip id is random in 0..9999, and the room id is repeated inside voip_info.
        // The call screen reads voip_info as the JSON of a VoipInfoV2.
        IntentJsonHelper.putJsonExtra(intent, "voip_info", VoipInfoUtils.voipInfoToV2(VoipInfo(Random.nextLong(10000), VoipStatus.CALLING.value, VoipType.VOIP_TYPE_VIDEO.value, roomId, "")))
        CallLauncher.launch(activity, intent)
    }
}
