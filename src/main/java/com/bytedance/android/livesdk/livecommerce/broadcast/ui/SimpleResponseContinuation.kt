/*
 * Shows the outcome of a simple request, then always runs the given callback.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.R
import android.text.TextUtils
import bolts.Continuation
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.api2.SimpleResponse

class SimpleResponseContinuation(private val viewModel: LiveRoomPromotionListViewModel,
                                 private val callback: () -> Unit)
    : Continuation<SimpleResponse, Any> {
    override fun then(response: Task<SimpleResponse>?): Any? {
        // The task must be non-null. A faulted, cancelled or messageless result falls back to the
        // generic failure string.
        if (!response!!.isFaulted && response.result != null
            && !TextUtils.isEmpty(response.result.statusMessage)) {
            this.viewModel.showMessage(response.result.statusMessage)
        } else {
            this.viewModel.showMessageRes(R.string.ttlive_action_fail)
        }
        // The callback runs after the message in both branches.
        this.callback.invoke()
        return null
    }
}
