/*
 * Sets the call status text from any thread by posting the change to the UI thread. If the status
 * view is not found, the text is dropped.
 */
package com.soltanor.android.rtc.ui

import com.bytedance.android.xr.R
import android.widget.TextView
import com.bytedance.android.xr.common.DimenUtils

class StatusTextHandler(
    private val activity: AVCallActivity
) : (String) -> Unit {
    override fun invoke(text: String) {
        DimenUtils.runOnUiThread {
            activity.findViewById<TextView>(R.id.video_call_status_tv)?.text =
                text
        }
    }
}
