package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.bytedance.android.livesdk.livecommerce.broadcast.PopConfig

/**
 * Shows the page's help text (title and content) in a dialog, once the help button is laid out.
 */
class ShowHelpRunnable(
    private val helpButton: View,
    private val fragment: ECTransactionDetailsFragment,
    private val context: Context,
    private val popInfo: PopConfig.PopInfo?
) : Runnable {
    override fun run() {
        if (fragment.context == null || !helpButton.isAttachedToWindow) {
            return
        }
        AlertDialog.Builder(context).setTitle(popInfo?.title).setMessage(popInfo?.content)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
