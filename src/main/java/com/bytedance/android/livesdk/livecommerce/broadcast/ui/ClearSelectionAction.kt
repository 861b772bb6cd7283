/*
 * Zero-argument callable that, when invoked, posts a null event to the view model's
 * clear-selection LiveData.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

class ClearSelectionAction(private val viewModel: LiveRoomPromotionListViewModel)
    : () -> Unit {
    override fun invoke() {
        this.viewModel.clearSelectionLiveData.postValue(null)
    }
}
