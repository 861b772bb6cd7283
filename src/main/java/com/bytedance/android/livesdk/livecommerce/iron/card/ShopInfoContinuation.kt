/*
 * Runs when a promotion Task finishes. If CouponApi.checkResult accepts the task, it converts the
 * result to a PromotionInfo and refreshes the manager's card with it. The refresh is skipped when
 * the conversion yields null, or when the manager's current userId differs from the id captured at
 * construction. It returns null in every case.
 */
package com.bytedance.android.livesdk.livecommerce.iron.card

import android.text.TextUtils
import bolts.Continuation
import bolts.Task
import com.bytedance.android.livesdk.livecommerce.api.CouponApi
import com.bytedance.android.livesdk.livecommerce.api2.Promotion
import com.bytedance.android.livesdk.livecommerce.util.LiveCommerceUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ShopInfoContinuation(
    private val manager: CouponCardManager,
    private val expectedUserId: String
) : Continuation<Promotion, Void?> {

    override fun then(task: Task<Promotion>): Void? {
        val result = PatchProxy.proxy(arrayOf(task),
                this,patchRedirect,false,33568)
        if (result.isSupported)return result.result as Void?
        if (CouponApi.checkResult(task)) {
            val promotionInfo = LiveCommerceUtils.toPromotionInfo(task.result)
            // Only refresh when the result still belongs to the current user
            val samePromotion = promotionInfo?.takeIf { TextUtils.equals(expectedUserId, manager.liveConfig?.userId) }
            if (samePromotion != null) {
                manager.refreshCard(samePromotion)
            }
        }
        return null
    }

    companion object {
        @JvmField var patchRedirect: ChangeQuickRedirect? = null
    }
}
