/*
 * List item condition whose visibility is read from the promotion store on each call, not cached.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.multitype.provider.CompositeItemProvider

internal class ItemVisibilityCondition(private val viewModel: LiveRoomPromotionListViewModel)
    : CompositeItemProvider.ItemCondition {
    override fun isVisible(): Boolean {
        return this.viewModel.promotionStore.isVisible
    }
}
