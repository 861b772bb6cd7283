/*
 * Holds a card refresh for later and, when run, passes the stored promotion and force flag to the
 * manager's refreshCard; a supported PatchProxy result skips that call.
 */
package com.bytedance.android.livesdk.livecommerce.iron.card

import com.bytedance.android.livesdk.livecommerce.model.PromotionInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DelayedRefreshRunnable(
    private val manager: CouponCardManager,
    private val promotion: PromotionInfo?,
    private val force: Boolean
) : Runnable {

    override fun run() {
        if (PatchProxy.proxy(arrayOf(),
                this,patchRedirect,false,33573)
            .isSupported)return;
        manager.refreshCard(promotion, force)
    }

    companion object {
        @JvmField var patchRedirect: ChangeQuickRedirect? = null
    }
}
