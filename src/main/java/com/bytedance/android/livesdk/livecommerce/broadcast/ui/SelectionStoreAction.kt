/*
 * Stores a chosen option set and count for a promotion's shop, then signals that the selection
 * changed.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.model.PromotionData

class SelectionStoreAction(private val viewModel: LiveRoomPromotionListViewModel,
                           private val promotion: PromotionData?)
    : (Array<String?>?, Int) -> Unit {
    override fun invoke(selections: Array<String?>?, count: Int) {
        if (selections != null) {
            // promotion must be non-null whenever selections is. A null selections skips the store
            // but still posts the change.
            this.viewModel.selectionMap[this.promotion!!.shopId] = PromotionData.Selection(selections, count)
        }
        this.viewModel.selectionChangedLiveData.postValue(null)
    }
}
