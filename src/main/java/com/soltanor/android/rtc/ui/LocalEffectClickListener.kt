/*
 * Shows the activity's effect manager, if there is one, and reports a beauty button click from the
 * calling page. With no manager, only the report is sent.
 */
package com.soltanor.android.rtc.ui

import android.view.View
import com.bytedance.android.xr.business.event.XrRtcEventHelper

class LocalEffectClickListener(private val activity: AVCallActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.effectManager?.show()
        XrRtcEventHelper.reportBeautyButtonClick("calling_page")
    }
}
