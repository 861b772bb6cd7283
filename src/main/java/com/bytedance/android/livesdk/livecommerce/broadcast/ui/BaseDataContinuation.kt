/*
 * Turns a finished Bolts task carrying base data into one of three view-model signals. Status 0
 * posts a list refresh and then the loaded event. Status 11272 with a non-null message posts that
 * message. Any other case, including a null, unfinished or resultless task, posts the failure
 * event.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import bolts.Continuation
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.api2.BaseDataResponse

class BaseDataContinuation(private val viewModel: LiveRoomPromotionListViewModel)
    : Continuation<BaseDataResponse, Any> {
    override fun then(response: Task<BaseDataResponse>?): Any? {
        if (response != null && response.isCompleted && response.result != null
            && response.result.statusCode == 0) {
            response.result
            this.viewModel.refreshListLiveData.postValue(null)
            this.viewModel.baseDataLoadedLiveData.postValue(null)
        } else if (response != null && response.isCompleted && response.result != null
            && response.result.statusCode == 11272 && response.result.statusMessage != null) {
            this.viewModel.baseDataMessageLiveData.postValue(response.result.statusMessage)
        } else {
            this.viewModel.baseDataFailedLiveData.postValue(null)
        }
        // The continuation yields no value to any task chained after it.
        return null
    }
}
