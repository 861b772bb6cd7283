/*
 * Turns a finished explain task into a fresh product group. Only a completed task with status 0
 * whose conversion gives non-null data resets the promotion store and posts a list refresh. Every
 * other outcome is silently ignored.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import bolts.Continuation
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.api2.ExplainResponse
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils

class ExplainResponseContinuation(private val viewModel: LiveRoomPromotionListViewModel)
    : Continuation<ExplainResponse, Any> {
    override fun then(task: Task<ExplainResponse>?): Any? {
        if (task != null && task.isCompleted && task.result != null
                && task.result.statusCode == 0) {
            val data = LiveCommerceUtils.explainResponseToProductGroup(task.result)
            if (data != null) {
                this.viewModel.promotionStore.reset(data)
                this.viewModel.refreshListLiveData.postValue(null)
            }
        }
        return null
    }
}
