/*
 * A Runnable that unregisters the view model's promotionKey from the shared promotion data
 * manager, undoing the registration SkuInfoListener makes when its refresh flag is set.
 */
package com.bytedance.android.livesdk.livecommerce.iron.ui

import com.bytedance.android.livesdk.livecommerce.ECLivePromotionManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal class PromotionRefreshTask(
    private val viewModel: ECSkuViewModel
) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 33758).isSupported) return
        ECLivePromotionManager.getInstance().dataManager.unregister(viewModel.promotionKey)
    }
}
