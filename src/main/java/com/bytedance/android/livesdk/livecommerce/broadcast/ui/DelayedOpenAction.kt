/*
 * Callable that schedules the order page to open two seconds later. Handler() binds to the looper
 * of the thread that calls invoke, so invoke must run on a looper thread. OpenOrderRunnable reads
 * this object's fields back when it fires.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import android.content.Context
import android.os.Handler
import com.bytedance.android.livesdk.livecommerce.api2.ConfirmResponse
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo

class DelayedOpenAction(val viewModel: LiveRoomPromotionListViewModel,
                        val context: Context,
                        val promotion: PromotionInfo,
                        val response: ConfirmResponse,
                        val sourcePage: String) : () -> Unit {
    override fun invoke() {
        val handler = Handler()
        handler.postDelayed(OpenOrderRunnable(this), 2000L)
    }
}
