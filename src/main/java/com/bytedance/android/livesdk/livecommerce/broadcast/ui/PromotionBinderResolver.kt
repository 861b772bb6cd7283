/*
 * Chooses the view binder class for each PromotionInfo row from the view model's isLiveRoom flag,
 * not from the item. It picks LiveRoomPromotionViewBinder in a live room and
 * IronLivePromotionViewBinder otherwise, so every row shares one binder at any moment.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui

import com.bytedance.android.livesdk.livecommerce.broadcast.viewbinder.LiveRoomPromotionViewBinder
import com.bytedance.android.livesdk.livecommerce.iron.viewbinder.IronLivePromotionViewBinder
import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo
import com.bytedance.android.livesdk.livecommerce.multitype.ClassResolver

class PromotionBinderResolver(private val fragment: LiveRoomPromotionListFragment) : ClassResolver<PromotionInfo> {
    override fun resolve(item: PromotionInfo): Class<*> {
        return if ((fragment.viewModel as LiveRoomPromotionListViewModel).isLiveRoom) {
            LiveRoomPromotionViewBinder::class.java
        } else {
            IronLivePromotionViewBinder::class.java
        }
    }
}
