package com.soltanor.android.rtc.ui

import android.widget.TextView
import com.bytedance.android.xr.R

/**
 * Shows the talk time as mm:ss (h:mm:ss from an hour on).
 */
class DurationUpdater(private val activity: AVCallActivity) : (Long) -> Unit {
    override fun invoke(seconds: Long) {
        val text = if (seconds >= 3600) {
            String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format("%02d:%02d", seconds / 60, seconds % 60)
        }
        activity.findViewById<TextView>(R.id.xrui_duration_text)?.text = text
    }
}
