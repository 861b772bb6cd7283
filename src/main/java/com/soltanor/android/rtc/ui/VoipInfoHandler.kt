/*
 * Applies each VoIP info update. When the update carries individual data, the UI thread stores
 * from_sec_user_id under from_im_user_id in the sec uid cache, then opens the other user's profile
 * if one is found. The room id is set on every call, even to null, and before the posted UI work
 * runs.
 */
package com.soltanor.android.rtc.ui

import com.bytedance.android.xr.business.user.XrUserManager
import com.bytedance.android.xr.common.DimenUtils
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2
import com.soltanor.android.rtc.ui.profile.ProfileNavigator

class VoipInfoHandler(
    private val activity: AVCallActivity
) : (VoipInfoV2?) -> Unit {
    override fun invoke(voipInfo: VoipInfoV2?) {
        val individual = voipInfo?.individual
        if (individual != null) {
            DimenUtils.runOnUiThread {
                XrUserManager.secUidCache[
                    individual.from_im_user_id
                ] = individual.from_sec_user_id
                voipInfo?.getOtherImUid(XrUserManager.getCurrentUserId())?.let {
                    ProfileNavigator(activity).openProfile(it)
                }
            }
        }
        activity.roomId = voipInfo?.callId
    }
}
