/*
 * Click listener that hides the parent of the debug info text, so the whole panel holding it goes;
 * without that view or a View parent nothing happens.
 */
package com.soltanor.android.rtc.ui

import android.view.View
import android.widget.TextView
import com.bytedance.android.xr.R

/**
 * Hides the debug info panel.
 */
class DebugCloseClickListener(private val activity: AVCallActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        (activity.findViewById<TextView>(R.id.debugInfoText)?.parent as? View)?.visibility = View.GONE
    }
}
