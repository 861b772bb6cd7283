/*
 * Click listener copying the call screen's debug info text to the clipboard as plain text labelled
 * xr_debug_info.
 */
package com.soltanor.android.rtc.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.bytedance.android.xr.R

/**
 * Copies the shown live core debug info to the clipboard.
 */
class DebugCopyClickListener(private val activity: AVCallActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without the text view the click ends with nothing copied.
        val text = activity.findViewById<TextView>(R.id.debugInfoText)?.text ?: return
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("xr_debug_info", text))
    }
}
