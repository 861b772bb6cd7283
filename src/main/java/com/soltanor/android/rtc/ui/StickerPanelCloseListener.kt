/*
 * Shows the sticker panel if present and reports entering its tab, using an empty name when there
 * is no panel.
 */
package com.soltanor.android.rtc.ui

import android.view.View
import com.bytedance.android.xr.business.event.XrRtcEventHelper

class StickerPanelCloseListener(private val activity: AVCallActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.stickerPanel?.show()
        XrRtcEventHelper.reportEnterEffectTab(activity.stickerPanel?.config?.tabName ?: "")
    }
}
